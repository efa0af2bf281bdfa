/*
 * Static helpers only, with a private constructor. Both send lines to AppLog: log writes at the
 * caller's level with no data, and logWithData always writes at INFO.
 */
package app.logging;

import app.log.LogLevel;
import app.log.MessageCategory;

import com.google.gson.JsonObject;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppSettings;

/**
 * The log of a cloud command (the remote commands of app/action, and the work they start such as
 * the app update and the log upload): each line goes to the app log under the command's id as its
 * tag, in the ACTION category, so the lines of one command can be traced and uploaded together.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void log(String commandId, LogLevel level, String message) {
        AppLog.log(commandId, message, null, level, MessageCategory.ACTION);
    }

    /** A line with a result: the data is kept as JSON, with the kind of result as "type". */
    public static void logWithData(String commandId, String message, int type, Object data) {
        // Builds {"type": type, "data": ...}; for type 2 and data List.of("a"), the extra text is
        // {"type":2,"data":["a"]}.
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        // Gson converts the object to a JSON tree first, so data can be any type Gson can
        // serialize.
        json.add("data", AppSettings.gson.toJsonTree(data));
        AppLog.log(commandId, message, json.toString(), LogLevel.INFO, MessageCategory.ACTION);
    }
}
