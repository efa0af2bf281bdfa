package app.logreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.LogLevel;
import app.log.MessageCategory;

import com.renravik.drivers.util.AppLog;

import kotlin.jvm.internal.Intrinsics;

/**
 * A BroadcastReceiver that receives log messages via broadcasts and logs them using AppLog.
 *
 * The broadcast carries the following extras:
 * - com.renravik.drivers.EXTRA_TAG
 * - com.renravik.drivers.EXTRA_MESSAGE
 * - com.renravik.drivers.EXTRA_DATA (optional)
 * - com.renravik.drivers.EXTRA_SEVERITY (TRACE, DEBUG, INFO, WARN, ERROR or FATAL)
 * - com.renravik.drivers.EXTRA_TOKEN (must match the expected token)
 */
public final class LogBroadcastReceiver extends BroadcastReceiver {

    /**
     * Compared against the token extra of every broadcast; a broadcast whose token does not match
     * is dropped.
     */
    public final String expectedToken;
    /**
     * Passed unchanged as the category of every message this receiver logs.
     */
    public final MessageCategory logAction;

    /**
     * Creates a new receiver.
     *
     * @param token the token that incoming broadcasts must carry,
     * @param action the category to use for the logs.
     */
    public LogBroadcastReceiver(String token, MessageCategory action) {
        this.expectedToken = token;
        logAction = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every extra is read null-safe, so a null intent simply fails the checks below and
        // nothing is logged.
        String tag = intent != null ? intent.getStringExtra("com.renravik.drivers.EXTRA_TAG") : null;
        String message = intent != null ? intent.getStringExtra("com.renravik.drivers.EXTRA_MESSAGE") : null;
        String severity = intent != null ? intent.getStringExtra("com.renravik.drivers.EXTRA_SEVERITY") : null;
        String token = intent != null ? intent.getStringExtra("com.renravik.drivers.EXTRA_TOKEN") : null;
        String data = intent != null ? intent.getStringExtra("com.renravik.drivers.EXTRA_DATA") : null;

        // Token check comes first; a tag, message or severity that is missing drops the broadcast,
        // while data may be null.
        if (!Intrinsics.areEqual(expectedToken, token) || tag == null || message == null || severity == null) {
            return;
        }

        // Severity matching is exact and case-sensitive, so a value such as "warn" or any unknown
        // level is ignored without logging.
        switch (severity) {
            case "FATAL": AppLog.log(tag, message, data, LogLevel.FATAL, logAction); break;
            case "ERROR": AppLog.log(tag, message, data, LogLevel.ERROR, logAction); break;
            case "WARN": AppLog.log(tag, message, data, LogLevel.WARN, logAction); break;
            case "INFO": AppLog.log(tag, message, data, LogLevel.INFO, logAction); break;
            case "DEBUG": AppLog.log(tag, message, data, LogLevel.DEBUG, logAction); break;
            case "TRACE": AppLog.log(tag, message, data, LogLevel.TRACE, logAction); break;
        }
    }
}
