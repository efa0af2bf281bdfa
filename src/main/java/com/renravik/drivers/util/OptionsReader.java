package com.renravik.drivers.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads the option groups of the settings (JSON objects such as "login", "dorretro", "chat"):
 * each getter returns the fallback when the group or the key is missing or JSON null.
 */
public final class OptionsReader {

    private OptionsReader() {
    }

    private static JsonElement value(JsonObject options, String key) {
        if (options == null) {
            return null;
        }
        JsonElement element = options.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static boolean getBoolean(JsonObject options, String key, boolean fallback) {
        JsonElement element = value(options, key);
        return element != null ? element.getAsBoolean() : fallback;
    }

    /** Null when the key is missing, so the caller can apply a default that depends on others. */
    public static Boolean getBooleanOrNull(String key, JsonObject options) {
        JsonElement element = value(options, key);
        return element != null ? Boolean.valueOf(element.getAsBoolean()) : null;
    }

    public static int getInt(JsonObject options, String key, int fallback) {
        JsonElement element = value(options, key);
        return element != null ? element.getAsInt() : fallback;
    }

    public static String getString(JsonObject options, String key, String fallback) {
        JsonElement element = value(options, key);
        return element != null ? element.getAsString() : fallback;
    }

    /** The text of the key, or null. */
    public static String getValue(String key, JsonObject options) {
        return getString(options, key, null);
    }

    /** The nested group, or null when it is missing or not an object. */
    public static JsonObject getOptions(JsonObject options, String key) {
        JsonElement element = value(options, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** The login option "vehicleList": the driver picks the vehicle from a list. */
    public static boolean isFlagSet(JsonObject login) {
        return getBoolean(login, "vehicleList", false);
    }
}
