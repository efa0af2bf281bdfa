/*
 * Turns GNSS status updates for a LocationService into local accurate and inaccurate broadcasts.
 * It keeps the shared static LocationService.gpsAccurate flag in step, so a broadcast goes out
 * only when the state flips. A first fix always broadcasts accurate and leaves the flag unchanged.
 */
package app.callback;

import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;

import com.renravik.drivers.service.LocationService;

import androidx.core.location.GnssStatusCompat;

/**
 * Callback class to handle a change in GPS accuracy
 */
public final class GpsAccuracyCallback extends GnssStatusCompat.Callback {
    public final LocationService service;

    public GpsAccuracyCallback(LocationService service) {
        this.service = service;
    }

    @Override
    public final void onFirstFix(int ttffMillis) {
        LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_GPS_ACCURATE"));
    }


    @Override
    public final void onSatelliteStatusChanged(GnssStatusCompat status) {
        // Starts from the previous state, so when there is no current location the state stays the
        // same and nothing is broadcast.
        boolean testStill = LocationService.gpsAccurate;

        if (LocationService.currentLocation != null) {
            // accurate while less than 10 seconds have passed since lastStopTime
            long elapsedMillis = SystemClock.elapsedRealtime() - LocationService.lastStopTime;

            // Example: 4000 ms after lastStopTime gives accurate, while 12000 ms gives inaccurate.
            testStill = (elapsedMillis < 10000);
        }

        if (testStill != LocationService.gpsAccurate) {
            if (testStill) {
                LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_GPS_ACCURATE"));
            } else {
                LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_GPS_INACCURATE"));
            }
        }

        // Stored after the comparison so that the next status change is compared against this
        // result.
        LocationService.gpsAccurate = testStill;
    }
}
