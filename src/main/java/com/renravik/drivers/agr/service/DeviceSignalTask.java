/*
 * Completes a confirmed pressure signal for one sensor device; BounceCheckTask runs it as
 * onFinished once a state has held for the full check. Mode 0 treats the signal as a load: it
 * moves the device to WAIT_FOR_UNLOAD_SIGNAL, records where and when, adds the result of
 * AgrService.sendLnvs to the load count and broadcasts ACTION_DEVICE_LOADED. Any other mode treats
 * it as an unload: it queues server event 985, moves the device to WAIT_FOR_DRIVE_ACTIVITY,
 * records where and when, resets the drive state and broadcasts that the device waits for driving.
 * Both paths save the session afterwards.
 */
package com.renravik.drivers.agr.service;

import android.content.Intent;
import android.location.Location;

import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;

import com.renravik.drivers.agr.model.AgrState;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class DeviceSignalTask implements Runnable {

    public final int mode;
    public final SensorDevice device;
    public final AgrService service;

    public DeviceSignalTask(AgrService agrService, SensorDevice sensorDevice, int i) {
        this.mode = i;
        this.service = agrService;
        this.device = sensorDevice;
    }

    @Override
    public final void run() {
        int i = this.mode;
        SensorDevice sensorDevice = device;
        AgrService agrService = service;
        switch (i) {
            case 0:
                sensorDevice.setAgrState(AgrState.WAIT_FOR_UNLOAD_SIGNAL);
                AppLogger.info("AGR_PRESSURE", "LOAD SIGNAL DETECTED: " + AgrService.describePressures());
                Location location = agrService.lastLocation;
                // Without a last known location, the load is stored at latitude 0, longitude 0, so
                // the device never gets a null load location.
                if (location == null) {
                    location = new Location("location");
                    location.setLatitude(0.0);
                    location.setLongitude(0.0);
                }
                sensorDevice.setLoadLocation(location);
                // Times are stored in UTC regardless of the device's time zone.
                sensorDevice.setLoadDateTime(DateTime.now(DateTimeZone.UTC));
                int sendLnvs = AgrService.sendLnvs(agrService, sensorDevice, true);
                // The count grows by whatever sendLnvs returns, not by a fixed one.
                sensorDevice.setLoadCount(sensorDevice.getLoadCount() + sendLnvs);
                Intent intent = new Intent("nl.filogic.drivers.agr.ACTION_DEVICE_LOADED");
                intent.putExtra("deviceId", sensorDevice.getDeviceId());
                LocalBroadcastManager.getInstance(agrService).sendBroadcast(intent);
                sensorDevice.setBouncingCheckInProgress(false);
                AgrService.saveSession(agrService);
                // The Crashlytics key is set only when the device has a code, so a device without
                // one leaves any earlier value in place.
                if (sensorDevice.getVdmCode() != null) {
                    AppSettings.getInstance();
                    FirebaseCrashlytics.getInstance().setCustomKey("vdmNumber", sensorDevice.getVdmCode());
                }
                return;
            default:
                ServerQueueService.queueEvent(agrService, String.valueOf(985), AgrService.describePressures());
                sensorDevice.setAgrState(AgrState.WAIT_FOR_DRIVE_ACTIVITY);
                AppLogger.info("AGR_PRESSURE", "UNLOAD SIGNAL DETECTED: " + AgrService.describePressures());
                Location location2 = agrService.lastLocation;
                if (location2 == null) {
                    location2 = new Location("location");
                    location2.setLatitude(0.0);
                    location2.setLongitude(0.0);
                }
                sensorDevice.setUnloadLocation(location2);
                sensorDevice.setUnloadDateTime(DateTime.now(DateTimeZone.UTC));
                LocationService.resetDriveState();
                LocationService.enableStartStop(agrService, 13);
                Intent intent2 = new Intent("nl.filogic.drivers.agr.ACTION_DEVICE_WAIT_FOR_DRIVING");
                intent2.putExtra("deviceId", sensorDevice.getDeviceId());
                LocalBroadcastManager.getInstance(agrService).sendBroadcast(intent2);
                AgrService.saveSession(agrService);
                // Location tracking starts right away only when automatic drive is configured;
                // otherwise the device just waits in WAIT_FOR_DRIVE_ACTIVITY.
                if (AppSettings.config.isAgrAutomaticDrive()) {
                    Intent intent3 = new Intent("nl.filogic.drivers.ACTION_LOCATION_START");
                    intent3.putExtra("nl.filogic.drivers.EXTRA_LOCATION", LocationService.getLastLocation());
                    LocalBroadcastManager.getInstance(agrService).sendBroadcast(intent3);
                }
                return;
        }
    }
}
