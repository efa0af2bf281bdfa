/*
 * Holds the driver's session on this device as static members on top of AppPreferences, so callers
 * never create an instance. A string setting is read from the default shared preferences with a
 * guaranteed fallback. The selected trip is stored through the same value as the active manifest.
 * start opens the main screen from the Application context. The session scope uses a SupervisorJob
 * on the Default dispatcher, so one failing job does not cancel the other session work in it.
 */
package com.renravik.drivers.util;

import android.content.Context;
import android.content.Intent;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The driver's session on this device: the session values of {@link AppPreferences} (the same
 * statics under this name), the scope that session work runs in, and the start of the session
 * after login, which opens the main screen.
 */
public final class DeviceSession extends AppPreferences {

    /** The main screen that a started session shows. */
    static final String MAIN_ACTIVITY = "com.renravik.drivers.activity.MainActivity";

    /** Runs the session's background work (e.g. restarting the Dorretro service). */
    public static final CoroutineScope scope =
            CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));

    private DeviceSession() {
    }

    /**
     * Gives defaultValue when the key is missing. A key stored with another type makes getString
     * throw ClassCastException rather than fall back.
     */
    public static String getStringSettingOrDefault(Context context, String key, String defaultValue) {
        String value = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
        return value != null ? value : defaultValue;
    }

    /** The trip that the driver works on (its foreign id); null clears it. */
    public static void setSelectedTrip(Context context, String tripId) {
        // The selected trip and the active manifest are one stored value, so setting either one
        // changes both.
        setActiveManifest(context, tripId);
    }

    /**
     * Starts the session after a successful login: opens the main screen as a new task, so the
     * login screens are left behind.
     */
    public static void start() {
        // AppSettings.appContext must be set before start runs, since the Intent is built and
        // started from it.
        Context context = AppSettings.appContext;
        Intent intent = new Intent();
        // The activity is named only by its class name string, so a wrong name shows up only when
        // startActivity throws ActivityNotFoundException.
        intent.setClassName(context, MAIN_ACTIVITY);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
        // finishes every activity already in that task, so Back does not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
