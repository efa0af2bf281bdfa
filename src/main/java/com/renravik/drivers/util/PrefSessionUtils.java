/*
 * Static accessors over the app's shared preferences for the current session: driver, client,
 * vehicle, active stop, shift times and layout flags. Reads and writes go through PreferencesUtil
 * under fixed keys. Some setters have side effects: setActiveManifest sets an ErrorReporter custom
 * key, and setCharterLayout broadcasts a menu redraw. setClient combines several setters so that
 * client name, client id, activation code and mobile id change together.
 */
package com.renravik.drivers.util;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renravik.drivers.model.Client;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.Vehicle;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import base.EnumMappings;
import broadcast.BroadcastSender;
import common.StringUtils;
import json.AnswerOptions;
import reporting.ErrorReporter;

public abstract class PrefSessionUtils {
    /**
     * Used by both the read and the write of the shift start time, so stored strings must follow
     * this pattern, with milliseconds after a colon and times in UTC.
     */
    public static final DateTimeFormatter dateTimeFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss:SSS").withZone(DateTimeZone.UTC);

    /**
     * Only 1 and 2 pass through; any other stored value reads as 0.
     */
    public static int getActivationType(Context context) {
        int type = PreferencesUtil.getPreferences(context).getInt("pref_activation_type", 0);
        if (type == 1) {
            return 1;
        } else if (type == 2) {
            return 2;
        }
        return 0;
    }

    public static String getActiveStop(Context context) {
        return PreferencesUtil.getString2(context, "PREF_ACTIVE_STOP");
    }

    public static int getClientId(Context context) {
        return PreferencesUtil.getIntWithDefault(0, context, "PREF_CLIENT_ID");
    }

    public static List getContactList(Context context) {
        List contactList = new ArrayList();
        String contactListString = PreferencesUtil.getString2(context, "PREF_CONTACT_LIST");
        // A missing entry gives an empty list; otherwise the JSON is parsed using the element type
        // from the PrefSessionUtils$1 type token.
        return contactListString == null ? contactList : (List) AppSettings.gson.fromJson(contactListString, new PrefSessionUtils$1().getType());
    }

    public static String getDriverNumber(Context context) {
        return PreferencesUtil.getString2(context, "PREF_DRIVER_NR");
    }

    public static String getLicenseTruck(Context context) {
        return PreferencesUtil.getString2(context, "pref_license_truck");
    }

    public static int getLocationServiceMode(Context context) {
        return PreferencesUtil.getIntWithDefault(0, context, "PREF_LOCATIONSERVICE_MODE");
    }

    public static int getMileage(Context context) {
        return PreferencesUtil.getIntWithDefault(0, context, "PREF_MILEAGE");
    }

    /**
     * If reading the id as a string throws ClassCastException, it is read as an int and turned
     * into text, so a stored 42 yields "42".
     */
    public static String getMobileId(Context context) {
        try {
            return PreferencesUtil.getString2(context, "PREF_MOBILE_ID");
        } catch (ClassCastException ignored) {
            return String.valueOf(PreferencesUtil.getIntWithDefault(0, context, "PREF_MOBILE_ID"));
        }
    }

    /**
     * Moves the mobile id into the 60000000 range: id "123" gives 60000123, while a missing or
     * non-numeric id fails to parse and gives 60000000.
     */
    public static int getMobileIdNumber(Context context) {
        int id = 0;
        try {
            id = Integer.parseInt(getMobileId(context));
        } catch (Exception ignored) {
        }

        return 60000000 + id;
    }

    public static DateTime getShiftStartTime(Context context) {
        String timeString = PreferencesUtil.getString2(context, "PREF_SHIFT_START_TIME");
        // An empty or missing value returns null instead of being parsed.
        return StringUtils.isNotEmpty(timeString) ? dateTimeFormat.parseDateTime(timeString) : null;
    }

    public static boolean isStartStopEnabled(Context context) {
        // Defaults to true when the flag was never set.
        return PreferencesUtil.getBoolean2(context, "PREF_START_STOP_ENABLED", true);
    }

    /**
     * Falls back to the current time, so callers never get null.
     */
    public static DateTime getStartTime(Context context) {
        DateTime startTime = PreferencesUtil.getDateTime(context, "PREF_STARTTIME");
        if (startTime == null) {
            startTime = new DateTime();
        }

        return startTime;
    }

    public static Vehicle getVehicle(Context context) {
        String id = PreferencesUtil.getString2(context, "PREF_VEHICLE_ID");

        // With no stored vehicle id, the DAO is not queried at all.
        if (StringUtils.isEmpty(id)) {
            return null;
        }

        return AppSettings.vehicleDao.select(id);
    }

    /**
     * The layout is standard only when neither the charter flag nor the hidden-activity flag is
     * set; both default to false.
     */
    public static boolean isStandardLayout(Context context) {
        return (!PreferencesUtil.getBoolean2(context, "PREF_CHARTER_LAYOUT", false) && !PreferencesUtil.getBoolean2(context, "PREF_HIDE_ACTIVITY_LAYOUT", false));
    }

    public static boolean isDebugScreen(Context context) {
        return PreferencesUtil.getBoolean2(context, "pref_debugscreen", false);
    }

    public static void setActivationType(Context context, int activationType) {
        // Zero is stored as it is; other values are mapped through EnumMappings.toValue first, and
        // that mapped value is what getActivationType later reads.
        PreferencesUtil.putInt(activationType != 0 ? EnumMappings.toValue(activationType) : 0, context, "pref_activation_type");
    }

    public static void setActiveManifest(Context context, String activeManifest) {
        // The custom key is set alongside the preference, so error reports carry the current
        // manifest.
        ErrorReporter.getInstance().setCustomKey("PREF_ACTIVE_MANIFEST_F", activeManifest);

        PreferencesUtil.putString(context, "PREF_ACTIVE_MANIFEST_F", activeManifest);
    }

    public static void setActiveNavigationAddress(Context context, String activeNavigationAddress) {
        PreferencesUtil.putString(context, "PREF_ACTIVE_NAVIGATION_ADDRESS", activeNavigationAddress);
    }

    public static void setActiveStop(Context context, Entity stop) {
        // A null stop clears both active-stop keys.
        String stopId = stop != null ? stop.getForeignId() : null;
        String stopFlag = stop != null ? stop.getFlag() : null;

        PreferencesUtil.putString(context, "PREF_ACTIVE_STOP", stopId);
        PreferencesUtil.putString(context, "PREF_ACTIVE_STOP_FLAG", stopFlag);

        // PREF_STOP_FLAG keeps the last non-empty flag, so clearing the stop or setting a stop
        // without a flag leaves it unchanged.
        if (StringUtils.isNotEmpty(stopFlag)) {
            PreferencesUtil.putString(context, "PREF_STOP_FLAG", stopFlag);
        }
    }

    public static void setCharterLayout(Context context, boolean isCharterLayout) {
        PreferencesUtil.putBoolean(context, "PREF_CHARTER_LAYOUT", isCharterLayout);
        // A local broadcast asks the menu to redraw for the new layout.
        BroadcastSender.send("nl.filogic.drivers.ACTION_REDRAW_MENU", LocalBroadcastManager.getInstance(context));
    }

    public static void setShiftStartTime(Context context, DateTime startTime) {
        // A null start time clears the stored value.
        if (startTime != null) {
            PreferencesUtil.putString(context, "PREF_SHIFT_START_TIME", dateTimeFormat.print(startTime));
        } else {
            PreferencesUtil.putString(context, "PREF_SHIFT_START_TIME", null);
        }
    }

    public static void setActivationCode(Context context, String activationCode) {
        PreferencesUtil.putString(context, "PREF_CURRENT_ACTIVATIONCODE", activationCode);
    }

    /**
     * There are three cases. A null client clears the name, id, activation code and mobile id. A
     * charter-message client keeps the current activation code and also copies it into the mobile
     * id. Any other client takes its own activation code and latest mobile id. The client id is
     * set to 1 whenever a client is given.
     */
    public static void setClient(Context context, Client client) {
        if (client == null) {
            PreferencesUtil.putString(context, "PREF_CLIENT_NAME", null);
            setClientId(context, 0);
            setActivationCode(context, null);
            setMobileId(context, null);
        } else if (client.isCharterMessage()) {
            PreferencesUtil.putString(context, "PREF_CLIENT_NAME", client.getName());
            setClientId(context, 1);
            setActivationCode(context, PreferencesUtil.getString2(context, "PREF_CURRENT_ACTIVATIONCODE"));
            setMobileId(context, PreferencesUtil.getString2(context, "PREF_CURRENT_ACTIVATIONCODE"));
        } else {
            setActivationCode(context, client.getActivationCode());
            PreferencesUtil.putString(context, "PREF_CLIENT_NAME", client.getName());
            setClientId(context, 1);
            setMobileId(context, client.getLatestMobileId());
        }
    }

    public static void setClientId(Context context, int clientId) {
        PreferencesUtil.putInt(clientId, context, "PREF_CLIENT_ID");
    }

    public static void setCustomFilter(Context context, int index, Boolean value) {
        // Stored filters default to an empty JSON object. The entry is keyed by index as text, so
        // index 3 becomes key "3", and the result is written back through String.valueOf.
        AnswerOptions options = (AnswerOptions) AppSettings.gson.fromJsonWithClass(AnswerOptions.class, PreferencesUtil.getStringWithDefault(context, "pref_custom_filters", "{}"));
        options.put(String.valueOf(index), value);
        PreferencesUtil.putString(context, "pref_custom_filters", String.valueOf(options));
    }

    public static void setMobileId(Context context, String mobileId) {
        PreferencesUtil.putString(context, "PREF_MOBILE_ID", mobileId);
    }
}
