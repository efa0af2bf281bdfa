/*
 * Static getters and setters over the default SharedPreferences, one key per value. Every write
 * goes through apply(), so it is visible in memory at once and reaches disk in the background.
 * Many public methods are aliases over the same key: activation state, login mode and trip type
 * all return the activation type, and the mobile id also serves as device session, trip name and
 * trip number. Times are kept either as epoch millis, with 0 meaning none, or as UTC text in
 * dateTimeFormat, depending on the key. Two methods read AppSettings for the media player and the
 * vehicle DAO.
 */
package com.renravik.drivers.util;

import com.renravik.drivers.model.Client;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.Vehicle;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import androidx.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Typed access to the session values that the app keeps in its default shared preferences (the
 * same file that PreferencesUtil reads). The keys are the ones the rest of the code names.
 */
public class AppPreferences {

    /**
     * Shift start times are stored as UTC text in this format; reading and writing use the same
     * pattern. The other names are the same formatter under the names its callers use.
     */
    public static final DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss:SSS").withZone(DateTimeZone.UTC);
    /**
     * All five formatter names point to one instance, so changing the pattern or zone changes
     * every caller.
     */
    public static final DateTimeFormatter dateTimeFormatter = dateTimeFormat;
    public static final DateTimeFormatter dateFormatter = dateTimeFormat;
    public static final DateTimeFormatter FORMATTER = dateTimeFormat;
    public static final DateTimeFormatter DATE_FORMATTER = dateTimeFormat;

    protected AppPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** A missing time is stored as 0 and reads back as null. */
    private static void putDateTime(Context context, String key, DateTime value) {
        // A time at the epoch itself, 0 ms, would also read back as null.
        prefs(context).edit().putLong(key, value != null ? value.getMillis() : 0L).apply();
    }

    private static DateTime getDateTime(Context context, String key) {
        long millis = prefs(context).getLong(key, 0L);
        // The DateTime is rebuilt in the device's default zone; only the instant is preserved.
        return millis == 0L ? null : new DateTime(millis);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    // --- activation

    /** Any stored value other than 1 (company) or 2 (charter) reads as 0. */
    public static int getActivationType(Context context) {
        int type = prefs(context).getInt("pref_activation_type", 0);
        // Example: a stored 3 or -1 reads as 0, and a stored 2 reads as 2.
        return type == 1 || type == 2 ? type : 0;
    }

    /** Null clears the type (stored as 0). */
    public static void setActivationType(Context context, Integer activationType) {
        putInt(context, "pref_activation_type", activationType != null ? activationType : 0);
    }

    /** The state of the activation, read by the charter deep link: the activation type. */
    public static int getActivationState(Context context) {
        return getActivationType(context);
    }

    public static void setActivationState(Context context, int state) {
        setActivationType(context, state);
    }

    /** The way in: 2 sends a charter activation straight to the main screen. */
    public static int getLoginMode(Context context) {
        return getActivationType(context);
    }

    /** Trip type 2 is a charter trip. */
    public static int getTripType(Context context) {
        return getActivationType(context);
    }

    public static int getActivationMethod(Context context) {
        // Read as an int with default 0; setActivationMethod stores it as given, without the 0–2
        // filtering applied to the activation type.
        return prefs(context).getInt("pref_activation_method", 0);
    }

    public static void setActivationMethod(Context context, int method) {
        putInt(context, "pref_activation_method", method);
    }

    public static String getActivationCode(Context context) {
        // Null when no activation code was stored, and after setClient(null).
        return prefs(context).getString("PREF_CURRENT_ACTIVATIONCODE", null);
    }

    public static void setActivationCode(Context context, String activationCode) {
        putString(context, "PREF_CURRENT_ACTIVATIONCODE", activationCode);
    }

    public static void setActivationDate(Context context, DateTime date) {
        // Stored as epoch millis through putDateTime, unlike the shift start, which is stored as
        // text.
        putDateTime(context, "PREF_ACTIVATION_DATE", date);
    }

    public static int getClientId(Context context) {
        // 0 means no client: setClient(null) writes it, and the other branches of setClient write
        // 1.
        return prefs(context).getInt("PREF_CLIENT_ID", 0);
    }

    /** The owner of stored entities is the client. */
    public static int getOwnerId(Context context) {
        // Same key as the client id, so it is 0 without a client and 1 after setClient.
        return getClientId(context);
    }

    public static void setClientId(Context context, int clientId) {
        putInt(context, "PREF_CLIENT_ID", clientId);
    }

    /**
     * A null client clears the session; a charter client keeps the current activation code and
     * also uses it as the mobile id.
     */
    public static void setClient(Context context, Client client) {
        // Clearing stores null strings for name, activation code and mobile id, which
        // SharedPreferences treats as removing those keys.
        if (client == null) {
            putString(context, "PREF_CLIENT_NAME", null);
            setClientId(context, 0);
            setActivationCode(context, null);
            setMobileId(context, null);
        } else if (client.isCharterMessage()) {
            putString(context, "PREF_CLIENT_NAME", client.getName());
            setClientId(context, 1);
            // The charter branch writes back the activation code already stored, leaving it
            // unchanged, and copies it into the mobile id. For example, code "AB12" gives mobile
            // id "AB12".
            setActivationCode(context, getActivationCode(context));
            setMobileId(context, getActivationCode(context));
        } else {
            // A company client brings its own activation code and latest mobile id, which replace
            // the stored ones.
            setActivationCode(context, client.getActivationCode());
            putString(context, "PREF_CLIENT_NAME", client.getName());
            setClientId(context, 1);
            setMobileId(context, client.getLatestMobileId());
        }
    }

    /** The client that the server sends on connect replaces the stored one. */
    public static void updateClient(Context context, Client client) {
        // This only calls setClient, so a null from the server clears the session too.
        setClient(context, client);
    }

    public static void setCompanyCode(Context context, String companyCode) {
        putString(context, "PREF_COMPANY_CODE", companyCode);
    }

    public static void setAuthToken(Context context, String token) {
        putString(context, "PREF_AUTH_TOKEN", token);
    }

    public static void setUserId(Context context, String userId) {
        putString(context, "PREF_USER_ID", userId);
    }

    public static void setLastSyncDate(Context context, DateTime date) {
        // Epoch millis; null stores 0, which getDateTime reads back as null.
        putDateTime(context, "PREF_LAST_SYNC_DATE", date);
    }

    /**
     * Older stored values may be an int; a ClassCastException falls back to reading the int and
     * returning it as text.
     */
    public static String getMobileId(Context context) {
        try {
            return prefs(context).getString("PREF_MOBILE_ID", null);
        } catch (ClassCastException ignored) {
            return String.valueOf(prefs(context).getInt("PREF_MOBILE_ID", 0));
        }
    }

    public static void setMobileId(Context context, String mobileId) {
        putString(context, "PREF_MOBILE_ID", mobileId);
    }

    /** A missing or non-numeric id counts as 0, so "123" gives 60000123. */
    public static int getMobileIdNumber(Context context) {
        int id = 0;
        try {
            // parseInt rejects both null and text such as "A7", so either gives exactly 60000000.
            id = Integer.parseInt(getMobileId(context));
        } catch (Exception ignored) {
        }
        return 60000000 + id;
    }

    /** The source of location traces is this device's mobile id. */
    public static String getDeviceSession(Context context) {
        return getMobileId(context);
    }

    /** A charter trip is named (and numbered) by the charter's mobile id. */
    public static String getTripName(Context context) {
        return getMobileId(context);
    }

    public static String getActiveTripNumber(Context context) {
        return getMobileId(context);
    }

    public static String getLicencePlate(Context context) {
        // Only read here; nothing in this class writes the licence plate key.
        return prefs(context).getString("PREF_LICENSE_PLATE_OF_MOBILE_ID", null);
    }

    public static void markCharterTripsChecked(Context context) {
        // Only ever sets true; no method in this class clears it.
        putBoolean(context, "PREF_CHARTER_TRIPS_CHECKED", true);
    }

    // --- shift, activity and stops

    public static DateTime getShiftStartTime(Context context) {
        String text = prefs(context).getString("PREF_SHIFT_START_TIME", null);
        // Null or empty text gives null. Text in another pattern makes parseDateTime throw
        // IllegalArgumentException to the caller.
        return text != null && !text.isEmpty() ? dateTimeFormat.parseDateTime(text) : null;
    }

    public static void setShiftStartTime(Context context, DateTime startTime) {
        // Printed in UTC whatever the zone of startTime, since the formatter carries its own zone.
        putString(context, "PREF_SHIFT_START_TIME", startTime != null ? dateTimeFormat.print(startTime) : null);
    }

    /** Without a stored start time of the current activity, now is returned (never null). */
    public static DateTime getStartTime(Context context) {
        DateTime startTime = getDateTime(context, "PREF_STARTTIME");
        // Each call without a stored time returns a fresh now, so two calls can differ.
        return startTime != null ? startTime : new DateTime();
    }

    public static DateTime getActivityStart(Context context) {
        return getStartTime(context);
    }

    public static int getMileage(Context context) {
        // 0 when no mileage has been stored.
        return prefs(context).getInt("PREF_MILEAGE", 0);
    }

    public static int getLocationServiceMode(Context context) {
        // Mode 0 when never set; getMode returns the same value.
        return prefs(context).getInt("PREF_LOCATIONSERVICE_MODE", 0);
    }

    /** Mode 1 (sleeping) of the location service. */
    public static int getMode(Context context) {
        return getLocationServiceMode(context);
    }

    public static boolean isStartStopEnabled(Context context) {
        // Defaults to true: start/stop stays enabled until the key is explicitly set to false.
        return prefs(context).getBoolean("PREF_START_STOP_ENABLED", true);
    }

    public static boolean isStartStopCheckEnabled(Context context) {
        return isStartStopEnabled(context);
    }

    public static boolean isStandardLayout(Context context) {
        // The layout counts as standard only when neither the charter flag nor the hide-activity
        // flag is set; either one alone turns it off.
        return !prefs(context).getBoolean("PREF_CHARTER_LAYOUT", false) && !prefs(context).getBoolean("PREF_HIDE_ACTIVITY_LAYOUT", false);
    }

    public static void setCharterLayout(Context context, boolean charterLayout) {
        putBoolean(context, "PREF_CHARTER_LAYOUT", charterLayout);
    }

    public static boolean isDebugScreen(Context context) {
        // Off by default; isDebugScreenEnabled reads the same key.
        return prefs(context).getBoolean("pref_debugscreen", false);
    }

    public static boolean isDebugScreenEnabled(Context context) {
        return isDebugScreen(context);
    }

    /** Whether the licence check allowed the scan app. */
    public static boolean getBoolean2Allowed(Context context) {
        return prefs(context).getBoolean("PREF_SCAN_APP_ALLOWED", false);
    }

    public static void setActiveManifest(Context context, String activeManifest) {
        putString(context, "PREF_ACTIVE_MANIFEST_F", activeManifest);
    }

    public static void setActiveNavigationAddress(Context context, String address) {
        putString(context, "PREF_ACTIVE_NAVIGATION_ADDRESS", address);
    }

    public static void setCurrentTrip(Context context, String tripId) {
        // Writes the same key as setActiveManifest, so the later of the two calls wins.
        putString(context, "PREF_ACTIVE_MANIFEST_F", tripId);
    }

    public static void setCurrentStop(Context context, String stopId) {
        // Shares PREF_ACTIVE_STOP with setActiveStop, which also updates the stop flags; this
        // method leaves the flags as they are.
        putString(context, "PREF_ACTIVE_STOP", stopId);
    }

    public static void setCurrentOrder(Context context, String orderId) {
        putString(context, "PREF_LAST_WORK_ORDER_ID", orderId);
    }

    /** Marks that the activity screen is to be shown (the driver stopped). */
    public static void setActivityScreen(Context context) {
        // Only sets true; nothing in this class sets it back.
        putBoolean(context, "PREF_SHOW_ACTIVITY_SCREEN", true);
    }

    /** The irresponsible-driving alarm sound is playing. */
    public static boolean hasActiveAlarm(Context context) {
        MediaPlayer player = AppSettings.mediaPlayer;
        // No preference is read: the answer comes from AppSettings.mediaPlayer and is false when
        // none is set.
        return player != null && player.isPlaying();
    }

    // --- flags that a reset clears

    public static void setPrefDisplayGpsDisabledNotification(Context context, int value) {
        putInt(context, "PREF_DISPLAY_GPS_DISABLED_NOTIFICATION", value);
    }

    public static void setPrefK5Warning(Context context, int value) {
        putInt(context, "PREF_K5_WARNING", value);
    }

    public static void savePrefShowDriverInYellow(Context context, boolean value) {
        putBoolean(context, "PREF_SHOW_DRIVER_IN_YELLOW", value);
    }

    /** Filters live as one JSON object {"index": active}; a missing object starts empty. */
    public static void setCustomFilter(Context context, int index, Boolean value) {
        JsonObject options;
        try {
            // An unreadable string or a non-object value throws, and the filters then start again
            // from an empty object, dropping the old entries.
            options = JsonParser.parseString(prefs(context).getString("pref_custom_filters", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            options = new JsonObject();
        }
        // A null value stores JSON null for that index. Example: setting index 3 to true on
        // {"1":false} gives {"1":false,"3":true}.
        options.addProperty(String.valueOf(index), value);
        putString(context, "pref_custom_filters", options.toString());
    }

    /** The vehicle the driver logged in with (PREF_VEHICLE_ID), from the vehicles table; null if none. */
    public static Vehicle getVehicle(Context context) {
        // The id is kept as text; an empty string counts as no vehicle.
        String id = prefs(context).getString("PREF_VEHICLE_ID", null);
        // The result is also null while AppSettings.vehicleDao is not set, so callers must handle
        // null even when an id is stored.
        if (id == null || id.isEmpty() || AppSettings.vehicleDao == null) {
            return null;
        }
        return AppSettings.vehicleDao.select(id);
    }

    /**
     * Clearing the active stop also clears its flag, while PREF_STOP_FLAG keeps the last non-empty
     * flag.
     */
    public static void setActiveStop(Context context, Entity stop) {
        String stopId = stop != null ? stop.getForeignId() : null;
        String stopFlag = stop != null ? stop.getFlag() : null;
        putString(context, "PREF_ACTIVE_STOP", stopId);
        putString(context, "PREF_ACTIVE_STOP_FLAG", stopFlag);
        // Example: a stop with flag "D", then setActiveStop(null), clears PREF_ACTIVE_STOP_FLAG,
        // but PREF_STOP_FLAG stays "D".
        if (stopFlag != null && !stopFlag.isEmpty()) {
            putString(context, "PREF_STOP_FLAG", stopFlag);
        }
    }

    /** A work order was started: it becomes the current order. */
    public static void onStarted(Context context, Entity workOrder) {
        // A null work order clears PREF_LAST_WORK_ORDER_ID.
        setCurrentOrder(context, workOrder != null ? workOrder.getForeignId() : null);
    }
}
