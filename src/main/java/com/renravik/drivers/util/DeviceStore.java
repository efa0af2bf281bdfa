/*
 * Keeps one Bluetooth address per vehicle id in the default shared preferences. Saving overwrites
 * the earlier address for that vehicle. Reading a vehicle that has none gives null.
 */
package com.renravik.drivers.util;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The Bluetooth address of the tachograph dongle that was chosen for a vehicle, so the next
 * connect for that vehicle finds it again.
 */
public final class DeviceStore {

    private final Context context;

    public DeviceStore(Context context) {
        // Only the application context is kept, so a long-lived store does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    private static String key(long vehicleId) {
        // For example, vehicle 42 is stored under PREF_DEVICE_ADDRESS_42.
        return "PREF_DEVICE_ADDRESS_" + vehicleId;
    }

    public void saveDeviceAddress(long vehicleId, String address) {
        // apply writes to disk in the background, but getDeviceAddress sees the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key(vehicleId), address).apply();
    }

    public String getDeviceAddress(long vehicleId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key(vehicleId), null);
    }
}
