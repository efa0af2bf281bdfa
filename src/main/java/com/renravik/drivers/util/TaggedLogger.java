package com.renravik.drivers.util;

import java.util.Arrays;

import com.google.gson.JsonObject;
import app.log.LogLevel;
import app.log.MessageCategory;

/**
 * Used to log application events
 */
public final class TaggedLogger {

    public final String defaultTag;

    /**
     * Create a log manager instance for the provided [tag]
     */
    public TaggedLogger(final String defaultTag) {
        super();

        this.defaultTag = defaultTag;
    }

    /**
     * Write an informative log entry
     */
    public static void info(final TaggedLogger taggedLogger, final String message) {
        AppLog.infoWithData(taggedLogger.defaultTag, message, null);
    }

    /**
     * Write a trace log entry
     */
    public static void trace(final TaggedLogger taggedLogger, final String message, String tag, JsonObject information, final int flags) {
        // Bit 2 swaps in the default tag, bit 4 drops the information, and bit 8 sets the category
        // to LOG; otherwise the category stays null.
        if ((flags & 2) != 0) {
            tag = taggedLogger.defaultTag;
        }

        if ((flags & 4) != 0) {
            information = null;
        }

        MessageCategory logAction = null;
        if ((flags & 8) != 0) {
            logAction = MessageCategory.LOG;
        }

        AppLog.log(tag, message, information != null ? information.toString() : null, LogLevel.TRACE, logAction);
    }

    /**
     * Write a trace log entry
     */
    public final void traceWithData(final String message, final JsonObject information) {
        final String info = (information != null ? information.toString() : null);
        AppLog.traceWithData(this.defaultTag, message, info);
    }

    /**
     * Write a warning log entry
     */
    public static void warn(final TaggedLogger taggedLogger, final String message) {
        AppLog.warn(taggedLogger.defaultTag, message);
    }

    /**
     * Write a error log entry
     */
    public static void error(final TaggedLogger taggedLogger, final String msg, Throwable e, boolean crash, JsonObject information, final int flags) {
        // Bit 2 drops the throwable, bit 4 disables crash reporting, and bit 8 drops the
        // information, applied in that order before logging.
        if ((flags & 2) != 0) {
            e = null;
        }

        if ((flags & 4) != 0) {
            crash = false;
        }

        if ((flags & 8) != 0) {
            information = null;
        }

        // construct a formatted string including the exception's description
        String string = String.format("%s, exception: %s", Arrays.copyOf(new Object[]{msg, e != null ? e.getMessage() : ""}, 2));
        // String.valueOf turns null information into the text "null" instead of omitting the data.
        String data = String.valueOf(information);

        // write to log
        AppLog.log(taggedLogger.defaultTag, string, data, LogLevel.ERROR, MessageCategory.LOG);

        // report the exception to crash reporting
        if (crash && e != null) {
            AppLog.recordException(e);
        }

        // print stacktrace
        if (e != null) {
            e.printStackTrace();
        }
    }

    /** The tag of this logger's entries. */
    public final String getTag() {
        return this.defaultTag;
    }

    public final void info(final String message) {
        info(this, message);
    }

    public final void warn(final String message) {
        warn(this, message);
    }

    public final void debug(final String message, final JsonObject information) {
        AppLog.debugWithData(this.defaultTag, message, information != null ? information.toString() : null);
    }

    /** A trace entry under this logger's tag, category LOG. */
    public final void trace(final String message) {
        trace(this, message, null, null, 14);
    }

    public final void trace(final String message, final JsonObject information) {
        trace(this, message, null, information, 10);
    }

    /** An informative entry with data. */
    public final void log(final String message) {
        log(message, null);
    }

    public final void log(final String message, final JsonObject information) {
        AppLog.infoWithData(this.defaultTag, message, information != null ? information.toString() : null);
    }

    /** Without a throwable; crash reporting only where the caller asks for it. */
    public final void error(final String message) {
        error(this, message, null, false, null, 14);
    }

    public final void error(final String message, final Throwable e) {
        error(this, message, e, false, null, 12);
    }

    public final void error(final String message, final Throwable e, final boolean crash) {
        error(this, message, e, crash, null, 8);
    }

    public final void error(final String message, final Throwable e, final boolean crash, final JsonObject information) {
        error(this, message, e, crash, information, 0);
    }
}
