/*
 * Shows the command's message as a long toast.
 */
package app.action;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import android.widget.Toast;
import kotlin.Unit;

public final class ShowToastCommand extends BaseNotifyCommand {
  public final String message;

  public ShowToastCommand(String id, String message) {
    super(id);
    Intrinsics.checkNotNullParameter(id, "");
    this.message = message;
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    // The toast is posted to the main looper, so it is built on the UI thread whatever thread
    // execute runs on. String concatenation turns a null message into the text "null".
    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show());
    return Unit.INSTANCE;
  }
}
