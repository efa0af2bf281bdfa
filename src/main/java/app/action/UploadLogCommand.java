/*
 * Exports logs between source and target, passing flags and the command id to
 * AppLogger.exportLogs; failures are reported rather than thrown.
 */
package app.action;

import android.content.Context;

import kotlin.coroutines.Continuation;
import app.log.LogLevel;
import com.renravik.drivers.util.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import org.joda.time.DateTime;

public final class UploadLogCommand extends Action {
  public final DateTime source;
  public final DateTime target;
  public final int flags;

  public UploadLogCommand(String id, DateTime start, DateTime end, int flags) {
    super(id);
    Intrinsics.checkNotNullParameter(id, "");
    this.source = start;
    this.target = end;
    this.flags = flags;
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    try {
      // Any exception is caught so the command still returns Unit. The failure goes to the app
      // logger with its throwable, and to this command's log with the message text.
      AppLogger.exportLogs(this.flags, context, this.id, this.source, this.target);
    } catch (Exception error) {
      AppLogger.errorWithException("CloudCommand", "failed uploading log", error, true);
      String message = "failed uploading log, cause: " + error.getMessage();
      this.log(message, LogLevel.ERROR);
    }

    return Unit.INSTANCE;
  }
}
