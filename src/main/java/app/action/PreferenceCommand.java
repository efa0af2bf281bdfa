/*
 * Removes or lists shared preferences by key. Mode 0 deletes the key from the preferences returned
 * by PreferencesUtil. Every other mode reads the default shared preferences file and logs either
 * all entries or only those whose key contains the given text.
 */
package app.action;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.coroutines.Continuation;
import app.log.LogLevel;
import com.renravik.drivers.util.PreferencesUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PreferenceCommand extends PreferenceAction {
  public final int mode;
  public final String key;

  public PreferenceCommand(String id, String key, int mode) {
    super(id);
    Intrinsics.checkNotNullParameter(id, "");
    this.key = key;
    this.mode = mode;
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    Map filteredPrefs;

    switch (this.mode) {
      case 0:
        Intrinsics.checkNotNullParameter(this.key, "key");
        SharedPreferences prefs = PreferencesUtil.getPreferences(context);
        // removed is true for any non-empty key, whether or not a preference with that key
        // existed; an empty key skips the edit entirely.
        boolean removed = this.key.length() > 0;
        if (removed) {
          SharedPreferences.Editor editor = prefs.edit();
          editor.remove(this.key);
          // apply commits to memory at once and writes to disk in the background, so the log line
          // below does not wait for the disk write.
          editor.apply();
        }

        this.log("pref " + this.key + " removed: " + removed, LogLevel.INFO);
        return Unit.INSTANCE;
      default:
        // An empty key, or ALL in any letter case, selects every entry. Otherwise the key is
        // matched as a case-insensitive substring, so the key "IP" selects pref_ip.
        if (this.key.length() != 0 && !kotlin.text.StringsKt.equals(this.key, "ALL", true)) {
          Map allPrefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), 0).getAll();
          Intrinsics.checkNotNullExpressionValue(allPrefs, "getAll(...)");
          // LinkedHashMap keeps the matches in the order getAll's entry set yielded them.
          Map matching = new LinkedHashMap();
          Iterator iter = ((Set) allPrefs.entrySet()).iterator();

          while (iter.hasNext()) {
            Map.Entry element = (Map.Entry) iter.next();
            if (kotlin.text.StringsKt.contains((String) element.getKey(), this.key, true)) {
              matching.put(element.getKey(), element.getValue());
            }
          }

          filteredPrefs = matching;
        } else {
          filteredPrefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), 0).getAll();
        }

        // An empty result, whether from no matches or an empty file, is logged as a plain message
        // rather than as an empty data set.
        if (filteredPrefs.isEmpty()) {
          this.log("no preference found for key " + this.key, LogLevel.INFO);
        } else {
          this.logWithData("preferences", 4, filteredPrefs);
        }

        return Unit.INSTANCE;
    }
  }
}
