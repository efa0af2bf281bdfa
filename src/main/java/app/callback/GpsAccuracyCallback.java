package app.callback;

import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import broadcast.BroadcastSender;

import com.renravik.drivers.service.LocationService;

import gps.AccuracyListenerBase;

/**
 * Callback class to handle a change in GPS accuracy
 */
public final class GpsAccuracyCallback extends AccuracyListenerBase {
    public final LocationService service;

    public GpsAccuracyCallback(LocationService service) {
        this.service = service;
    }

    @Override
    public final void onAccurate() {
        BroadcastSender.send("nl.filogic.drivers.ACTION_GPS_ACCURATE", LocalBroadcastManager.getInstance(service.getApplicationContext()));
    }


    @Override
    public final void updateAccuracy() {
        // Without a current location the previous accuracy is kept, so no broadcast is sent.
        boolean testStill = LocationService.gpsAccurate;

        if (LocationService.currentLocation != null) {
            // accurate while less than 10 seconds have passed since lastStopTime
            long elapsedMillis = SystemClock.elapsedRealtime() - LocationService.lastStopTime;

            // Accurate only within 10 s of the last stop; e.g. 9999 ms elapsed is accurate, 10000
            // ms is not.
            testStill = (elapsedMillis < 10000);
        }

        // Broadcasts only on a change, so repeated updates with the same state send nothing.
        if (testStill != LocationService.gpsAccurate) {
            if (testStill) {
                BroadcastSender.send("nl.filogic.drivers.ACTION_GPS_ACCURATE", LocalBroadcastManager.getInstance(service.getApplicationContext()));
            } else {
                BroadcastSender.send("nl.filogic.drivers.ACTION_GPS_INACCURATE", LocalBroadcastManager.getInstance(service.getApplicationContext()));
            }
        }

        LocationService.gpsAccurate = testStill;
    }
}
