package app.can;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renravik.drivers.agr.service.CanService;
import com.renravik.drivers.util.AppLog;

import java.util.Locale;

/**
 * Runnable task to open a CAN bus interface. The task runs a maximum of 5 times,
 * with a 3 second delay between the attempts.
 */
public final class CanOpenTask implements Runnable {
	public final CanManager manager;
	public int attempts;
	
	public CanOpenTask(CanManager manager) {
        this.manager = manager;
        this.attempts = 0;
	}
	
	@Override
	public final void run() {
		// Counted before the attempt, so the first run logs attempt 1.
		attempts++;
        AppLog.info("CanService", String.format(Locale.getDefault(), "Trying to open CAN interface, attempt: %d...", attempts));

		// call the initialize method of the CanBus Helper
		int result = manager.canbusHelper.initialize(
				1, 
				115200,
				250000);
		
		// A result of 0 means the interface opened; any other value is logged as an error code.
		if (result == 0) {
            manager.opened = true;

            // initialize the watchman
            Thread watchman = new Thread(() -> manager.canbusHelper.readCan(new CanReceiveCallback(this)));

            CanService service = manager.service;

            AppLog.info("CanService", "CAN interface successfully opened");

            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(service.getApplicationContext());
            manager.sendBroadcast(new Intent("nl.filogic.drivers.agr.ACTION_CAN_INTERFACE_OPENED"));

            // initialize the sender
            Thread sender = new Thread(service::sendQueuedMessages);

            sender.start();
            watchman.start();
        } else {
            AppLog.errorMessage("CanService", String.format(Locale.getDefault(), "Error opening CAN interface: %s", result));

            // Retries stop after the fifth failed attempt; counting by inequality means a reused
            // task past 5 would keep retrying.
            if (attempts != 5) {
                manager.handler.postDelayed(this, 3000L);
            }
        }
	}
}
