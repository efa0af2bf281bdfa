package app.action;

import android.content.Context;

import app.log.LogLevel;
import app.logging.Logger2;
import kotlin.coroutines.Continuation;
import sa.i6_2;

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
        i6_2.i(str, "message");
        i6_2.i(logLevel, "severity");
        Logger2.log(this.id, logLevel, str);
    }

    public final void logWithData(String str, int i2, Object obj) {
        i6_2.i(str, "message");
        i6_2.i(obj, "data");
        Logger2.logWithData(this.id, str, i2, obj);
    }

    public abstract Object execute(Context context, Continuation continuation);
}
