/*
 * Provides null-tolerant getters over Gson option objects. All of them go through value, which
 * turns a missing group, a missing key or a JSON null into the caller's fallback. It also builds
 * the explicit broadcasts to the Scheduler receiver and schedules or cancels alarms for them.
 * createPendingIntent and activityActionIntent must be called with the same arguments when
 * scheduling and when cancelling, because Android finds an existing PendingIntent by request code
 * and Intent equality.
 */
package com.renravik.drivers.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads the option groups of the settings (JSON objects such as "login", "dorretro", "chat"):
 * each getter returns the fallback when the group or the key is missing or JSON null.
 */
public final class OptionsReader {

    private OptionsReader() {
    }

    /**
     * A null group, a missing key and a JSON null all become null here. Only a present, non-null
     * element reaches the getAs conversions.
     */
    private static JsonElement value(JsonObject options, String key) {
        if (options == null) {
            return null;
        }
        JsonElement element = options.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static boolean getBoolean(JsonObject options, String key, boolean fallback) {
        JsonElement element = value(options, key);
        // A value of the wrong kind does not give the fallback. Gson reads the string "yes" as
        // false, and an object or array throws.
        return element != null ? element.getAsBoolean() : fallback;
    }

    /** Null when the key is missing, so the caller can apply a default that depends on others. */
    public static Boolean getBooleanOrNull(String key, JsonObject options) {
        JsonElement element = value(options, key);
        return element != null ? Boolean.valueOf(element.getAsBoolean()) : null;
    }

    public static int getInt(JsonObject options, String key, int fallback) {
        JsonElement element = value(options, key);
        // A JSON number 12.5 truncates to 12 and the string "12" parses to 12. A string such as
        // "12.5" or "abc" throws NumberFormatException instead of giving the fallback.
        return element != null ? element.getAsInt() : fallback;
    }

    public static String getString(JsonObject options, String key, String fallback) {
        JsonElement element = value(options, key);
        // A number or boolean comes back as its text; for example, true becomes "true". An object
        // or array throws.
        return element != null ? element.getAsString() : fallback;
    }

    /** The text of the key, or null. */
    public static String getValue(String key, JsonObject options) {
        // Same as getString with a null fallback, only with the key first, which is the order
        // OptionsAccess's top-level getString uses.
        return getString(options, key, null);
    }

    /** The nested group, or null when it is missing or not an object. */
    public static JsonObject getOptions(JsonObject options, String key) {
        JsonElement element = value(options, key);
        // An array or a primitive under the key gives null just as a missing key does, so callers
        // cannot tell these cases apart.
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** The login option "vehicleList": the driver picks the vehicle from a list. */
    public static boolean isFlagSet(JsonObject login) {
        // Gives false when the login group is null or has no vehicleList.
        return getBoolean(login, "vehicleList", false);
    }

    /**
     * The broadcast that an alarm with this action sends to the Scheduler receiver, which hands it
     * to SchedulerService; one per request code and action, so the same pair finds it to cancel.
     */
    public static PendingIntent createPendingIntent(int requestCode, Context context, String action) {
        // Setting the component makes the broadcast explicit. Extras take no part in matching, so
        // with FLAG_UPDATE_CURRENT the same request code and action always give the same
        // PendingIntent.
        Intent intent = new Intent(action);
        intent.setClassName(context, "com.renravik.drivers.service.Scheduler");
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns exactly what createPendingIntent returns, as does buildPendingIntent.
     */
    public static PendingIntent createBroadcastIntent(int requestCode, Context context, String action) {
        return createPendingIntent(requestCode, context, action);
    }

    public static PendingIntent buildPendingIntent(int requestCode, Context context, String action) {
        return createPendingIntent(requestCode, context, action);
    }

    /** Fires the broadcast once after the delay (in milliseconds), also while the device dozes. */
    public static void scheduleAlarm(Context context, PendingIntent pendingIntent, long delayMillis) {
        // With no AlarmManager the method returns and nothing is scheduled.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // elapsedRealtime counts from boot and includes deep sleep, so a change of the wall clock
        // does not move the alarm. For example, a delay of 60000 fires about one minute later.
        long triggerAt = SystemClock.elapsedRealtime() + delayMillis;
        // canScheduleExactAlarms exists only from API 31, so the SDK check comes first. Without
        // the exact-alarm permission, the inexact call lets the system defer the alarm.
        if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
        }
    }

    /**
     * Cancels the alarm that would deliver this activity action to SchedulerService, so it does not
     * fire again.
     */
    public static void cancelActivityAction(Context context, com.renravik.drivers.model.ActivityAction action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Rebuilds the PendingIntent with the same request code, action, component and data that
        // were used when scheduling, so it matches the pending alarm.
        PendingIntent pendingIntent = activityActionIntent(context, action);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        // Cancelling the PendingIntent itself as well means a later activityActionIntent call
        // creates a new one rather than reusing the cancelled one.
        pendingIntent.cancel();
    }
    /**
     * The alarm broadcast of one activity action: ACTION_ACTIVITY_ACTION to the Scheduler receiver
     * with the action in its EXTRAS bundle; one per activity log entry and action type.
     */
    public static PendingIntent activityActionIntent(Context context, com.renravik.drivers.model.ActivityAction action) {
        Intent intent = new Intent("nl.filogic.drivers.ACTION_ACTIVITY_ACTION");
        intent.setClassName(context, "com.renravik.drivers.service.Scheduler");
        // Intent matching ignores extras, so this data URI keeps each log id and action type
        // distinct; for log id 17 the data is activity-action:17/ followed by the action.
        intent.setData(android.net.Uri.parse("activity-action:" + action.getActivityLogId() + "/" + action.getAction()));
        android.os.Bundle extras = new android.os.Bundle();
        // The action goes inside an inner bundle stored under EXTRAS, not directly on the Intent,
        // so the receiver must unpack that bundle first.
        extras.putParcelable("nl.filogic.drivers.EXTRA_ACTIVITY_ACTION", action);
        intent.putExtra("nl.filogic.drivers.EXTRAS", extras);
        // The request code is the log id narrowed to int. Ids beyond the int range wrap around,
        // but the data URI still keeps the Intents distinct.
        return PendingIntent.getBroadcast(context, (int) action.getActivityLogId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
