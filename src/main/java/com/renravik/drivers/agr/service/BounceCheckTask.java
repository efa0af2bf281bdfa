/*
 * Confirms that a device holds one pressure state for a run of one-second ticks. Each run, posted
 * on the given Handler, counts a tick and broadcasts progress while the device still shows the
 * captured state and AgrService.canConnected is set, then posts itself again 1000 ms later. After
 * totalCount ticks it broadcasts a stop, clears the device's bouncing-check flag and runs
 * onFinished. A changed state or a lost CAN link also broadcasts the stop and clears the flag, but
 * does not run onFinished. elapsedCount is never reset, so each instance checks only once.
 */
package com.renravik.drivers.agr.service;

import android.content.Intent;
import android.os.Handler;

import com.renravik.drivers.agr.model.SensorDevice;

import com.renravik.drivers.agr.model.PressureState;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Runnable that re-samples the pressure state every second and reports progress broadcasts. */
public final class BounceCheckTask implements Runnable {

    public final SensorDevice device;
    public final PressureState state;
    public final Handler handler;
    public final Runnable onFinished;
    public final AgrService context;
    public final long totalCount;
    public int elapsedCount;

    /**
     * The tick count is taken from bounceCheckTicks; at one tick per second, a value of 5 gives a
     * check of about 5 seconds.
     */
    public BounceCheckTask(AgrService context, SensorDevice device, PressureState state, Handler handler, DeviceSignalTask onFinished) {
        this.context = context;
        this.device = device;
        this.state = state;
        this.handler = handler;
        this.onFinished = onFinished;
        elapsedCount = 0;
        this.totalCount = context.bounceCheckTicks;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.putExtra("deviceId", device.getDeviceId());
        if (device.getPressureState() == state && AgrService.canConnected) {
            elapsedCount++;
            // The double cast avoids integer division: with totalCount 5, the second tick reports
            // 40.0 rather than 0.
            intent.putExtra("progressPercentage", (elapsedCount / (double) totalCount) * 100);
            intent.setAction("nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_PROGRESS");
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
            if (elapsedCount < totalCount) {
                handler.postDelayed(this, 1000);
            } else {
                intent.setAction("nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_STOPPED");
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                device.setBouncingCheckInProgress(false);
                onFinished.run();
            }
        } else {
            intent.setAction("nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_STOPPED");
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
            device.setBouncingCheckInProgress(false);
        }
    }
}
