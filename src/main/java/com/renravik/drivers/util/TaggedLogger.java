package com.renravik.drivers.util;

import java.util.Arrays;

import answers.AnswerOptions;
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
        AppLogger.infoWithData(taggedLogger.defaultTag, message, null);
    }

    /**
     * Write a trace log entry
     */
    public static void trace(final TaggedLogger taggedLogger, final String message, String tag, AnswerOptions information, final int flags) {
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

        AppLogger.log(tag, message, information != null ? information.toString() : null, LogLevel.TRACE, logAction);
    }

    /**
     * Write a trace log entry
     */
    public final void traceWithData(final String message, final AnswerOptions information) {
        final String info = (information != null ? information.toString() : null);
        AppLogger.traceWithData(this.defaultTag, message, info);
    }

    /**
     * Write a warning log entry
     */
    public static void warn(final TaggedLogger taggedLogger, final String message) {
        AppLogger.warn(taggedLogger.defaultTag, message);
    }

    /**
     * Write a error log entry
     */
    public static void error(final TaggedLogger taggedLogger, final String msg, Throwable e, boolean crash, AnswerOptions information, final int flags) {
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
        AppLogger.log(taggedLogger.defaultTag, string, data, LogLevel.ERROR, MessageCategory.LOG);

        // report the exception to crash reporting
        if (crash && e != null) {
            AppLogger.crashReporter.recordException(e);
        }

        // print stacktrace
        if (e != null) {
            e.printStackTrace();
        }
    }
}
