/*
 * Owns the CAN bus helper for a CanService and controls opening and closing it. open resets the
 * helper and posts a fresh CanOpenTask to the handler, and that task handles its own retries.
 * close removes the pending task, resets the helper, clears the opened flag and broadcasts that
 * the interface has closed.
 */
package app.can;

import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;

import com.android.canbus.CanBusHelper;
import com.renravik.drivers.agr.service.CanService;

/**
 * Utility class that manages the CAN Interface
 */

public final class CanManager {
    public final CanService service;

    public final CanBusHelper canbusHelper = new CanBusHelper();
    /**
     * Set to true by CanOpenTask on success and back to false by close.
     */
    public boolean opened = false;
    /**
     * Created on the constructing thread's looper; open attempts and their delayed retries run
     * there.
     */
    public final Handler handler = new Handler();
    public CanOpenTask task = null;

    public CanManager(CanService service) {
        this.service = service;
    }

    public void open() {
        canbusHelper.uninitialize();
        if (task != null) {
            handler.removeCallbacks(task);
        }

        if (task != null) {
            handler.removeCallbacks(task);
        }

        // A new task starts with its attempt count at zero, and the field keeps the task so that
        // close can remove its pending retries.
        handler.post(task = new CanOpenTask(this));
    }

    public void close() {
        if (task != null) {
            handler.removeCallbacks(task);
        }

        canbusHelper.uninitialize();
        opened = false;

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(service.getApplicationContext());
        manager.sendBroadcast(new Intent("nl.filogic.drivers.agr.ACTION_CAN_INTERFACE_CLOSED"));
    }
}
