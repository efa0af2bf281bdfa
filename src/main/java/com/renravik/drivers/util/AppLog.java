/*
 * Every static helper funnels into one log method, which passes tag, message, data, level and
 * category on to AppLogger. Callers choose a helper only for its defaults: a fixed level and the
 * LOG category unless one is given. The helpers that take a Throwable share errorWithThrowable,
 * which appends the exception text, can report to Crashlytics and prints the trace. The single
 * instance only creates and caches the log folder, guarded by its own monitor.
 */
package com.renravik.drivers.util;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.log.LogLevel;
import app.log.MessageCategory;

import java.io.File;

import kotlin.Lazy;

/**
 * Static logging facade that the app's classes call (the short-named twin of AppLogger). Every
 * helper ends in {@link #log(String, String, String, LogLevel, MessageCategory)}, which hands the
 * entry to AppLogger (logcat and the log table); errors also print their stack trace.
 */
public final class AppLog {

    /** Holder of the log folder ("log_data" under the app's files), which CleanUpRunner reads. */
    public static final AppLog instance = new AppLog();

    /**
     * Cached after the first successful lookup; it stays null while no app context is set.
     */
    private File logDirectory;

    private AppLog() {
    }

    /** Lazily creates the "log_data" folder under the app's files directory. */
    public synchronized File getLogDirectory() {
        // Without an app context this returns null, and the next call tries again. The result of
        // mkdir is not checked, so an existing folder is simply reused.
        if (logDirectory == null && AppSettings.appContext != null) {
            File folder = new File(AppSettings.appContext.getFilesDir(), "log_data");
            folder.mkdir();
            logDirectory = folder;
        }
        return logDirectory;
    }

    public static void trace(String tag, String message) {
        log(tag, message, null, LogLevel.TRACE, MessageCategory.LOG);
    }

    public static void traceWithAction(String tag, String message, MessageCategory action) {
        log(tag, message, null, LogLevel.TRACE, action);
    }

    public static void traceWithData(String tag, String message, String data) {
        log(tag, message, data, LogLevel.TRACE, MessageCategory.LOG);
    }

    public static void debug(String tag, String message) {
        log(tag, message, null, LogLevel.DEBUG, MessageCategory.LOG);
    }

    public static void debugWithData(String tag, String message, String data) {
        log(tag, message, data, LogLevel.DEBUG, MessageCategory.LOG);
    }

    public static void debugWithAction(String tag, String message, String data, MessageCategory action) {
        log(tag, message, data, LogLevel.DEBUG, action);
    }

    /** The data is built only when the entry is written. */
    public static void debugWithAction(String tag, String message, Lazy<String> data, MessageCategory action) {
        // A null Lazy logs no data; otherwise getValue runs right here, before the call reaches
        // AppLogger.
        log(tag, message, data != null ? data.getValue() : null, LogLevel.DEBUG, action);
    }

    public static void info(String tag, String message) {
        log(tag, message, null, LogLevel.INFO, MessageCategory.LOG);
    }

    public static void info(String tag, String message, String data) {
        log(tag, message, data, LogLevel.INFO, MessageCategory.LOG);
    }

    public static void infoWithData(String tag, String message, String data) {
        log(tag, message, data, LogLevel.INFO, MessageCategory.LOG);
    }

    public static void warn(String tag, String message) {
        log(tag, message, null, LogLevel.WARN, MessageCategory.LOG);
    }

    /**
     * error and errorMessage write the same ERROR entry with no exception attached.
     */
    public static void error(String tag, String message) {
        log(tag, message, null, LogLevel.ERROR, MessageCategory.LOG);
    }

    public static void error(String tag, String message, Throwable e, boolean crash) {
        errorWithThrowable(tag, message, e, crash);
    }

    public static void errorMessage(String tag, String message) {
        log(tag, message, null, LogLevel.ERROR, MessageCategory.LOG);
    }

    /** "message, exception: text"; a missing exception or text leaves the tail empty. */
    public static void errorWithException(String tag, String message, Exception e, boolean crash) {
        errorWithThrowable(tag, message, e, crash);
    }

    public static void errorWithThrowable(String tag, String message, Throwable e, boolean crash) {
        // Example: message "sync" with an exception whose text is "timeout" logs "sync, exception:
        // timeout". With no exception it logs "sync, exception: ".
        String text = e != null && e.getMessage() != null ? e.getMessage() : "";
        log(tag, String.format("%s, exception: %s", message, text), null, LogLevel.ERROR, MessageCategory.LOG);
        // Only crash=true reports to Crashlytics, while the stack trace is printed whenever an
        // exception is given.
        if (crash && e != null) {
            recordException(e);
        }
        if (e != null) {
            e.printStackTrace();
        }
    }

    /** Reports a caught exception to crash reporting (Crashlytics), where Firebase is set up. */
    public static void recordException(Throwable e) {
        // Crashlytics needs an initialised FirebaseApp; with none, or before appContext is set,
        // nothing is reported.
        if (AppSettings.appContext != null && !FirebaseApp.getApps(AppSettings.appContext).isEmpty()) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static void logFailure(String tag, String message, Throwable e, boolean crash) {
        errorWithThrowable(tag, message, e, crash);
    }

    public static void exception(String tag, String message, Throwable e, boolean crash) {
        errorWithThrowable(tag, message, e, crash);
    }

    /** A record line (signature and photo records included) is logged on one line. */
    public static void logRecord(String tag, String message) {
        if (message != null) {
            // CR and LF are removed rather than replaced by spaces, so "a\r\nb" logs as "ab". A
            // null message logs nothing.
            debug(tag, message.replace("\n", "").replace("\r", ""));
        }
    }

    /** Logs a message with the sender's status (e.g. the Event Hub thread's state) as its data. */
    public static void log(Object status, String tag, String message) {
        // The status argument comes first, which is how this overload differs from the String-only
        // ones; a null status gives no data.
        log(tag, message, status != null ? status.toString() : null, LogLevel.INFO, MessageCategory.LOG);
    }

    public static void write(String tag, String message, String data, LogLevel level, MessageCategory action) {
        log(tag, message, data, level, action);
    }

    /** Every helper ends here: the entry goes through AppLogger to logcat and the log table. */
    public static void log(String tag, String message, String data, LogLevel level, MessageCategory action) {
        // Only the message is defaulted; tag, data, level and category go through as given.
        AppLogger.log(tag, message != null ? message : "", data, level, action);
    }
}
