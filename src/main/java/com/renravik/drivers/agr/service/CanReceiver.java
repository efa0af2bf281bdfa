/*
 * Handles broadcasts that open and close CanService's CAN interface. Mode 0 reacts to system power
 * connect and disconnect, and any other mode reacts to the app's force-close and force-reopen
 * actions; CanService registers one receiver of each kind. Both paths ignore an intent with no
 * action, and do nothing while GlobalHelper.isCanAvailable() is false. The receiver reads and
 * writes the service's canInterface and power timestamps directly, so that state is shared with
 * CanService.
 */
package com.renravik.drivers.agr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.GlobalHelper;

import app.can.CanManager;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public final class CanReceiver extends BroadcastReceiver {

    public final int mode;
    public final CanService canService;

    public CanReceiver(CanService canService, int i) {
        this.mode = i;
        this.canService = canService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                if (intent.getAction() != null && GlobalHelper.isCanAvailable()) {
                    String action = intent.getAction();
                    // repeated power events in quick succession are ignored
                    if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                        // The timestamp only moves when the event is acted on: a disconnect at 0 s
                        // closes, one at 3 s is ignored, and one at 6 s (more than 5 s later)
                        // closes again. A null timestamp lets the first event through.
                        if (this.canService.lastPowerDisconnected == null || Seconds.secondsBetween(this.canService.lastPowerDisconnected, new DateTime()).getSeconds() > 5) {
                            this.canService.lastPowerDisconnected = new DateTime();
                            AppLogger.debug("CanService", "Closing CAN interface... (power)");
                            this.canService.canInterface.close();
                        }
                    } else if (action.equals(Intent.ACTION_POWER_CONNECTED) && (this.canService.lastPowerConnected == null || Seconds.secondsBetween(this.canService.lastPowerConnected, new DateTime()).getSeconds() > 5)) {
                        this.canService.lastPowerConnected = new DateTime();
                        // The connect timestamp is updated even when the interface was already
                        // open, so a second connect within 5 s is still ignored.
                        if (!this.canService.canInterface.opened) {
                            AppLogger.debug("CanService", "Opening CAN interface... (regained power)");
                            this.canService.canInterface.open();
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                if (intent.getAction() != null && GlobalHelper.isCanAvailable()) {
                    String action2 = intent.getAction();
                    if (action2.equals("nl.filogic.drivers.agr.ACTION_FORCE_REOPEN_CAN_INTERFACE")) {
                        AppLogger.debug("CanService", "Reopening CAN interface...");
                        CanManager canManager = this.canService.canInterface;
                        // Reopening runs on a separate thread, so this returns before the
                        // interface is open again.
                        canService.reopenInterface();
                        return;
                    } else if (action2.equals("nl.filogic.drivers.agr.ACTION_FORCE_CLOSE_CAN_INTERFACE")) {
                        AppLogger.debug("CanService", "Closing CAN interface...");
                        this.canService.canInterface.close();
                        return;
                    } else {
                        return;
                    }
                }
                return;
        }
    }
}
