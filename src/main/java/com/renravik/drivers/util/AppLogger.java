/*
 * Central logging helper: the level methods all end in log(), which builds a LogEntry, moves data
 * longer than 900000 characters into a JSON file under the log directory, sends the entry to
 * logChannel and mirrors it to Android's Log. ERROR and FATAL entries are also added to the
 * Crashlytics log when Firebase is set up. recordException reports caught exceptions the same way
 * and does nothing without Firebase. logRecordLine rewrites comma-separated signature and photo
 * records before logging them. The export methods fill in default dates and flags, then enqueue an
 * expedited UploadLogWorker job that carries the time window and a file name.
 */
package com.renravik.drivers.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import androidx.work.Data;
import kotlinx.coroutines.channels.Channel;
import kotlin.collections.CollectionsKt;
import com.renravik.drivers.logging.UploadLogWorker;
import com.renravik.drivers.logging.model.LogEntry;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.joda.time.format.DateTimeFormat;
import app.log.LogLevel;
import app.log.MessageCategory;
import kotlin.text.Regex;
import org.joda.time.DateTimeZone;
import org.joda.time.DateTime;
import app.bootstrap.LnvJson;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

public final class AppLogger {
    /**
     * Directory for oversized data files. getLogDirectory sets it on first use, and log() reads it
     * directly before falling back to that method.
     */
    public static File logDirectory = null;
    /** Crash reporting (Crashlytics) where Firebase is set up; null where it is not (tests). */
    static FirebaseCrashlytics crashReporter() {
        // Firebase counts as set up only when the app context exists and at least one FirebaseApp
        // is initialized for it. Otherwise this returns null, so every caller checks for null
        // first.
        return AppSettings.appContext != null && !FirebaseApp.getApps(AppSettings.appContext).isEmpty() ? FirebaseCrashlytics.getInstance() : null;
    }

    /** Reports a caught exception to crash reporting, where Firebase is set up. */
    public static void recordException(Throwable e) {
        FirebaseCrashlytics reporter = crashReporter();
        if (reporter != null) reporter.recordException(e);
    }

    static {
        DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss:SSS");
    }
    
    /**
     * Shared by all callers; log() sends each entry to it.
     */
    public static final Channel<LogEntry> logChannel = LogChannelKt.newLogChannel();
    
    /**
     * log() uses this instance only to reach the synchronized getLogDirectory.
     */
    public static final AppLogger instance = new AppLogger();

    /**
     * Synchronized so that concurrent first calls create the folder and set logDirectory only
     * once. mkdir leaves an existing log_data folder as it is. AppSettings.appContext must already
     * be set.
     */
    public final synchronized File getLogDirectory() {
        if (logDirectory == null) {

            final File appLogFolder = new File(AppSettings.appContext.getFilesDir(), "log_data");
            appLogFolder.mkdir();

            logDirectory = appLogFolder;
        }

        return logDirectory;
    }

    /**
     * The plain level helpers use category LOG and no data; the variants pass data or a category
     * through to log() unchanged.
     */
    public static void trace(final String TAG, final String message) {
        log(TAG, message, null, LogLevel.TRACE, MessageCategory.LOG);
    }

    public static void traceWithAction(final String TAG, final String message, final MessageCategory logAction) {
        log(TAG, message, null, LogLevel.TRACE, logAction);
    }

    public static void traceWithData(final String TAG, final String message, final String data) {
        log(TAG, message, data, LogLevel.TRACE, MessageCategory.LOG);
    }

    public static void debug(final String TAG, final String message) {
        log(TAG, message, null, LogLevel.DEBUG, MessageCategory.LOG);
    }

    public static void debugWithData(final String TAG, final String message, final String data) {
        log(TAG, message, data, LogLevel.DEBUG, MessageCategory.LOG);
    }

    public static void debugWithAction(final String TAG, final String message, final JsonObject jsonObject, MessageCategory action) {
        log(TAG, message, jsonObject != null ? jsonObject.toString() : null, LogLevel.DEBUG, action);
    }

    public static void info(final String TAG, final String message) {
        log(TAG, message, null, LogLevel.INFO, MessageCategory.LOG);
    }

    public static void infoWithData(final String TAG, final String message, final String data) {
        log(TAG, message, data, LogLevel.INFO, MessageCategory.LOG);
    }

    public static void infoWithTag(final JsonObject jsonObject, final String TAG, final String message) {
        if (jsonObject != null) {
            String data = jsonObject.toString();
            log(TAG, message, data, LogLevel.INFO, MessageCategory.LOG);
        }
        else {
            log(TAG, message, null, LogLevel.INFO, MessageCategory.LOG);
        }
    }

    public static void infoWithJson(final JSONObject jsonObject, final String TAG, final String message) {
        String data = jsonObject.toString();
        log(TAG, message, data, LogLevel.INFO, MessageCategory.LOG);
    }

    public static void warn(final String TAG, final String message) {
        log(TAG, message, null, LogLevel.WARN, MessageCategory.LOG);
    }

    public static void warnWithData(final JsonObject json, final String TAG, final String message) {
        log(TAG, message, json != null ? json.toString() : null, LogLevel.WARN, MessageCategory.LOG);
    }

    /**
     * Logs the exception's message, or empty text when it has none, at ERROR, and always reports
     * the exception to crash reporting.
     */
    public static void error(final String TAG, final Exception e) {
        String message = e.getMessage();
        if (message == null) {
            message = "";
        }

        log(TAG, message, null, LogLevel.ERROR, MessageCategory.LOG);

        recordException(e);
    }

    public static void errorWithException(final String TAG, final String message, final Exception e, final boolean crash) {
        String exceptionMessage = e != null ? e.getMessage() : null;
        // Example: message "sync failed" with exception text "timeout" gives "sync failed,
        // exception: timeout". A null exception, or one without a message, leaves the text after
        // the colon empty.
        String string = String.format("%s, exception: %s", Arrays.copyOf(new Object[]{message, exceptionMessage != null ? exceptionMessage : ""}, 2));

        log(TAG, string, null, LogLevel.ERROR, MessageCategory.LOG);

        // The exception is reported only when the caller asks for it, but its stack trace is
        // printed whenever one is given.
        if (crash && e != null) {
            recordException(e);
        }

        if (e != null) {
            e.printStackTrace();
        }
    }

    public static void errorWithThrowable(final String TAG, final String message, final Throwable e, final boolean crash) {
        // With a throwable, the text is combined as in errorWithException, and a null getMessage
        // prints as "null". Without one, only the message is logged, with null turned into empty
        // text.
        if (e != null) {
            String string = String.format("%s, exception: %s", Arrays.copyOf(new Object[]{message, e.getMessage()}, 2));

            log(TAG, string, null, LogLevel.ERROR, MessageCategory.LOG);
        }
        else {
            log(TAG, message != null ? message : "", null, LogLevel.ERROR, MessageCategory.LOG);
        }

        if (crash && e != null) {
            recordException(e);
        }

        if (e != null) {
            e.printStackTrace();
        }
    }

    /** The short and alternative names that callers use. */
    public static void error(final String TAG, final String message) {
        log(TAG, message, null, LogLevel.ERROR, MessageCategory.LOG);
    }

    public static void d(final String TAG, final String message) {
        debug(TAG, message);
    }

    public static void w(final String TAG, final String message) {
        warn(TAG, message);
    }

    public static void logData(final String TAG, final String message, final String data) {
        debugWithData(TAG, message, data);
    }

    /**
     * logFailure, logException and logError are identical aliases of errorWithThrowable.
     */
    public static void logFailure(final String TAG, final String message, final Throwable e, final boolean crash) {
        errorWithThrowable(TAG, message, e, crash);
    }

    public static void logException(final String TAG, final String message, final Throwable e, final boolean crash) {
        errorWithThrowable(TAG, message, e, crash);
    }

    public static void logError(final String TAG, final String message, final Throwable e, final boolean crash) {
        errorWithThrowable(TAG, message, e, crash);
    }

    public static void errorMessage(final String TAG, final String message) {
        log(TAG, message, null, LogLevel.ERROR, MessageCategory.LOG);
    }

    /**
     * The given tag goes into the message text, and the entry is filed under SERVER_SERVICE. The
     * JSON becomes the data, written as "null" when it is absent. The exception is always reported
     * and its trace printed.
     */
    public static void logServerError(final String TAG, final Exception exception, final JSONObject json) {
        String string = String.format("%s, exception: %s", Arrays.copyOf(new Object[]{TAG, exception.getMessage()}, 2));

        AppLogger.log("SERVER_SERVICE", string, String.valueOf(json), LogLevel.ERROR, MessageCategory.LOG);

        // report caught exceptions to crash reporter as well
        recordException(exception);
        exception.printStackTrace();
    }

    public static void logRecord(final String TAG, final String message) {
        logRecordLine(TAG, message, "");
    }

    /**
     * A null message logs nothing. Messages containing #SIG are checked first, so a message with
     * both markers is treated as a signature record.
     */
    public static void logRecordLine(final String TAG, final String message, final String data) {
        if (message != null) {

            // log signature records separately
            if (message.contains("#SIG")) {
                try {
                    // Splitting with limit 0 keeps trailing empty items, which the loop below
                    // removes: "a,b,," gives [a, b, "", ""], trimmed to [a, b].
                    List items = new Regex(",").split(message, 0);
                    List parts = CollectionsKt.emptyList();
                    // drop trailing empty items
                    if (!items.isEmpty()) {
                        ListIterator iterator = items.listIterator(items.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                // At this point nextIndex() is the index of the last non-empty
                                // item, so taking one more than it keeps everything up to that
                                // item. If every item is empty, parts stays empty.
                                parts = CollectionsKt.take(items, iterator.nextIndex() + 1);
                                break;
                            }
                        }
                    }

                    String[] log_chunks = (String[]) ((Collection) parts).toArray(new String[0]);

                    // Needs at least 17 items. Item 4 is replaced by SIGNATURE and items after
                    // index 16 are dropped. Fewer items throw ArrayIndexOutOfBoundsException,
                    // which the catch logs as an error and reports.
                    String log_message = log_chunks[0] + "," + log_chunks[1] + "," + log_chunks[2] + "," + log_chunks[3] + ",SIGNATURE,"
                            + log_chunks[5] + "," + log_chunks[6] + "," + log_chunks[7] + "," + log_chunks[8];
                    log_message += "," + log_chunks[9] + "," + log_chunks[10] + "," + log_chunks[11] + "," + log_chunks[12] + "," + log_chunks[13];
                    log_message += "," + log_chunks[14] + "," + log_chunks[15] + "," + log_chunks[16];

                    debugWithData(TAG, log_message, data);
                } catch (Exception e) {
                    error("LOG_HELPER", e);
                }
            }
            // log photo records separately
            else if (message.contains("#PHO")) {
                try {
                    List items = new Regex(",").split(message, 0);
                    List parts = CollectionsKt.emptyList();
                    // drop trailing empty items
                    if (!items.isEmpty()) {
                        ListIterator iterator = items.listIterator(items.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                parts = CollectionsKt.take(items, iterator.nextIndex() + 1);
                                break;
                            }
                        }
                    }

                    String[] log_chunks = (String[]) ((Collection) parts).toArray(new String[0]);

                    // Same layout as the signature case, with PHOTO at item 4. Here a short record
                    // is only reported to crash reporting, not logged.
                    String log_message = log_chunks[0] + "," + log_chunks[1] + "," + log_chunks[2] + "," + log_chunks[3] + ",PHOTO,"
                            + log_chunks[5] + "," + log_chunks[6] + "," + log_chunks[7] + "," + log_chunks[8];
                    log_message += "," + log_chunks[9] + "," + log_chunks[10] + "," + log_chunks[11] + "," + log_chunks[12] + "," + log_chunks[13];
                    log_message += "," + log_chunks[14] + "," + log_chunks[15] + "," + log_chunks[16];

                    debugWithData(TAG, log_message, data);

                } catch (Exception e) {
                    recordException(e);
                }
            }
            else {
                String logEntry = "";

                // remove \n and \r characters
                logEntry = message.replace("\n", "");
                logEntry = logEntry.replace("\r", "");

                debugWithData(TAG, logEntry, data);
            }
        }
    }

    /**
     * The entry is created before anything else so that the file name can use its timestamp.
     */
    public static void log(final String TAG, final String message, final String data, final LogLevel severity, final MessageCategory logAction) {
        // construct the log entry
        LogEntry logEntry = new LogEntry(TAG, message, data, severity, logAction);

        // if log data exceeds 900000 characters, write it to disk and replace log entry data with file path
        if (data != null && !data.isEmpty() && data.length() > 900000) {

            // The entry's time in UTC milliseconds names the file, so 123456 gives "123456.json".
            // FileWriter with append set to false replaces any file of that name.
            long timestamp = logEntry.getDateTime().withZone(DateTimeZone.UTC).getMillis();

            File directory = logDirectory;
            if (directory == null) {
                directory = instance.getLogDirectory();
            }

            String fileName = String.format(timestamp + ".json", Arrays.copyOf(new Object[0], 0));

            File logFile = new File(directory, fileName);
            try {
                FileWriter writer = new FileWriter(logFile, false);

                writer.write(logEntry.getData());
                writer.flush();
                writer.close();
            } catch (Exception e) {
                // A write failure is logged and reported, and the entry still points at the path
                // set below.
                AppLogger.errorWithException("LOG_HELPER", "failed writing data to file", e, true);
            }

            String filePath = logFile.getAbsolutePath();

            // From here the entry carries only the file path, so the oversized text is not sent
            // through the channel.
            logEntry.setData(null);
            logEntry.setDataPath(filePath);
        }

        // write entry to log channel
        LogChannelKt.sendLogEntry(logChannel, logEntry);

        // write the log entry to the console or crash reporting service
        switch (severity) {
            case TRACE:
                Log.v(TAG, message);
                break;
            case DEBUG:
                Log.d(TAG, message);
                break;
            case INFO:
                Log.i(TAG, message);
                break;
            case WARN:
                Log.w(TAG, message);
                break;
            case FATAL:
            case ERROR:
                // Built from the entry's getters, so Crashlytics receives "tag: message".
                String string = String.format("%s: %s", Arrays.copyOf(new Object[]{logEntry.getTag(), logEntry.getMessage()}, 2));

                Log.e(TAG, message);

                // add the message to the crash report log, stamped with the time since the reporter started
                FirebaseCrashlytics reporter = crashReporter();
                if (reporter != null) reporter.log(string);
                break;
            default:
                break;
        }
    }

    public static void exportDefaultLogs(final Context context) {
        exportLogsWithDefaults(context, null, null, 0, 30);
    }

    public static void exportLogsLastDay(final Context context) {
        exportLogsWithDefaults(context, null, null, 3, 22);
    }

    public static void exportLogsFlagZero(final Context context, final DateTime start, final DateTime end) {
        exportLogsWithDefaults(context, start, end, 0, 24);
    }

    public static void exportLogsFlagThree(final Context context, final DateTime start, final DateTime end) {
        exportLogsWithDefaults(context, start, end, 3, 16);
    }

    /**
     * Bits in defaults: 2 sets start to the beginning of today in UTC, 4 sets end to start plus
     * one day, and 8 sets flags to 0; other bits change nothing. Example: 30 (2+4+8+16) exports
     * today's UTC day with flags 0, 22 keeps flags 3, 24 only zeroes flags, and 16 keeps every
     * argument.
     */
    public static void exportLogsWithDefaults(final Context context, DateTime start, final DateTime end, final int flags, final int defaults) {
        // each set bit in defaults replaces the matching argument with its default value
        if ((defaults & 2) != 0) {
            start = new DateTime().withZone(DateTimeZone.UTC).withTimeAtStartOfDay();
        }

        exportLogs((defaults & 8) != 0 ? 0 : flags,
                context,
                null,
                start,
                (defaults & 4) != 0 ? start.plusDays(1) : end
                );
    }

    /**
     * start and end must not be null. The worker receives flags, the window as epoch milliseconds,
     * a file name of the form logfile_<deviceId>_<start as yyyy-MM-dd in start's own zone>, and
     * cloudCommandId, which is null when called from the helpers above.
     */
    public static void exportLogs(final int flags, final Context context, final String cloudCommandId, final DateTime start, final DateTime end) {
        DateHelper.init(context);

        final String deviceId = LnvJson.getDeviceId(context);

        Data.Builder dataBuilder = new Data.Builder();

        dataBuilder.putInt("flags", flags);
        dataBuilder.putLong("start", start.getMillis());
        dataBuilder.putLong("end", end.getMillis());

        String string = String.format("logfile_%s_%s", Arrays.copyOf(new Object[]{deviceId, start.toString("yyyy-MM-dd")}, 2));

        dataBuilder.putString("name", string);
        dataBuilder.putString("cloudCommandId", cloudCommandId);

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(UploadLogWorker.class);
        Data data = dataBuilder.build();

        requestBuilder.setInputData(data);

        // Expedited; out of quota the request is dropped.
        requestBuilder.setExpedited(OutOfQuotaPolicy.DROP_WORK_REQUEST);

        WorkRequest workRequest = requestBuilder.build();

        // Each call enqueues a new, unnamed one-time request, so every call adds another upload
        // job.
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(workRequest);
    }
}
