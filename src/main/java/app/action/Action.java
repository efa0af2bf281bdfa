package app.action;

import android.content.Context;

import app.log.LogLevel;
import app.log.MessageCategory;
import com.google.gson.Gson;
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

    /** The int tells what the data is (device info, entities, preferences, checkout, database, queue); the data goes out as JSON. */
    public final void logWithData(String str, int i2, Object obj) {
        Intrinsics.checkNotNullParameter(str, "message");
        Intrinsics.checkNotNullParameter(obj, "data");
        AppLog.log(this.id, str, new Gson().toJson(obj), LogLevel.INFO, MessageCategory.LOG);
    }

    /** Logs at INFO under this action's id. */
    public final void logInfo(String message) {
        log(message, LogLevel.INFO);
    }

    public abstract Object execute(Context context, Continuation continuation);
}
