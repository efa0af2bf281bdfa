/*
 * Applies a server address and port sent as a command. It compares them with the address and port
 * stored in preferences, and only when they differ writes both and broadcasts a local reconnect
 * intent. Either branch logs its outcome through the inherited log method and returns Unit, so
 * execute never suspends.
 */
package app.action;

import android.content.Context;
import android.content.Intent;

import kotlin.coroutines.Continuation;
import app.log.LogLevel;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;
import org.joda.time.format.DateTimeFormatter;
import nl.filogic.drivers.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ChangeServerAddressCommand extends Action {
  public final String address;
  public final int port;

  public ChangeServerAddressCommand(String id, String address, int port) {
    super(id);
    Intrinsics.checkNotNullParameter(id, "");
    this.address = address;
    this.port = port;
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    DateTimeFormatter formatter = AppPreferences.dateTimeFormatter;
    String oldIP = PreferencesUtil.getString(context, "pref_ip", context.getString(R.string.default_ip));
    String oldPort = PreferencesUtil.getString(context, "pref_port", context.getString(R.string.default_port));
    // A stored port string of up to five characters is parsed, so "8080" gives 8080. A longer one
    // such as "123456" becomes 0, which matches only a requested port of 0 and so forces the
    // update branch. A short non-numeric value makes parseInt throw.
    int oldPortNumber = oldPort.length() <= 5 ? Integer.parseInt(oldPort) : 0;

    // Addresses compare ignoring letter case, so a host name that differs only in case counts as
    // unchanged; the port must match exactly.
    if (kotlin.text.StringsKt.equals(oldIP, this.address, true) && oldPortNumber == this.port) {
      this.log("the specified IP and port are the same as the current IP and port", LogLevel.INFO);
      return Unit.INSTANCE;
    } else {
      // Both values are saved before the reconnect broadcast is sent, so a receiver that reads the
      // preferences on arrival sees the new pair. The port is stored as its decimal string, the
      // same form that is read back above.
      PreferencesUtil.putString(context, "pref_ip", this.address);
      PreferencesUtil.putString(context, "pref_port", String.valueOf(this.port));
      LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_RECONNECT_SERVER"));
      this.log(new StringBuilder("").append(this.address).append(") and port (").append(this.port).append(") updated").toString(), LogLevel.INFO);
      return Unit.INSTANCE;
    }
  }
}
