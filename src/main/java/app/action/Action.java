package app.action;

import android.content.Context;

import app.log.LogLevel;
import app.log.MessageCategory;
import com.renravik.drivers.util.AppLog;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class Action {
    public final String id;

    public Action(String str) {
        this.id = str;
    }

    /**
     * Static shorthand so lambdas holding an action can log at INFO under its id.
     */
    public static void logInfo(Action action, String message) {
        action.log(message, LogLevel.INFO);
    }

    /**
     * Every message is tagged with this action's id so log lines can be traced to the command.
     */
    public final void log(String str, LogLevel logLevel) {
        Intrinsics.checkNotNullParameter(str, "message");
        Intrinsics.checkNotNullParameter(logLevel, "severity");
        AppLog.log(this.id, str, "", logLevel, MessageCategory.LOG);
    }

    public final void logWithData(String str, int i2, Object obj) {
        Intrinsics.checkNotNullParameter(str, "message");
        Intrinsics.checkNotNullParameter(obj, "data");
        AppLog.log(this.id, str, String.valueOf(obj), LogLevel.values()[i2], MessageCategory.LOG);
    }

    public abstract Object execute(Context context, Continuation continuation);
}
