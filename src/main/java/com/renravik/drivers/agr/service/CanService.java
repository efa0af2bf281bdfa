/*
 * Owns the CAN interface and a queue of outgoing parameter messages. onCreate opens the interface
 * when CAN is available and registers two CanReceiver instances, one for system power broadcasts
 * and one for local force-close and force-reopen broadcasts; onDestroy undoes both and closes the
 * interface. Producers call enqueue or its request helpers, which add to messageQueue and
 * broadcast the new size, while sendQueuedMessages drains, retries and drops entries. messageQueue
 * is shared between these callers, and every access to it in this class holds its monitor.
 */
package com.renravik.drivers.agr.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.renravik.drivers.agr.model.CanMessage;
import com.renravik.drivers.agr.model.CanOpcode;
import com.renravik.drivers.service.BaseService;
import com.renravik.drivers.util.GlobalHelper;

import app.can.CanManager;
import app.can.CanMessageLog;

import com.renravik.drivers.util.AppLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.joda.time.DateTime;

import java.util.LinkedList;

public class CanService extends BaseService {

    /**
     * Messages stay here after being sent; sendQueuedMessages uses each message's time and attempt
     * count to decide when to resend or drop it.
     */
    public final LinkedList<CanMessage> messageQueue = new LinkedList<CanMessage>();
    public CanManager canInterface;
    public final CanReceiver powerReceiver = new CanReceiver(this, 0);

    public final CanReceiver forceReceiver = new CanReceiver(this, 1);
    public DateTime lastPowerConnected;
    public DateTime lastPowerDisconnected;
    public CanBinder binder;

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("CanService", "onCreate");
        binder = new CanBinder(this);
        canInterface = new CanManager(this);
        if (GlobalHelper.isCanAvailable()) {
            canInterface.open();
        }
        IntentFilter canFilter = new IntentFilter();
        canFilter.addAction("nl.filogic.drivers.agr.ACTION_FORCE_CLOSE_CAN_INTERFACE");
        canFilter.addAction("nl.filogic.drivers.agr.ACTION_FORCE_REOPEN_CAN_INTERFACE");
        // The force receiver is registered with LocalBroadcastManager, so only in-app broadcasts
        // reach it. The power receiver uses the Context registration, which system power
        // broadcasts need. onDestroy must unregister each one the same way.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(forceReceiver, canFilter);
        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, powerFilter);
    }

    public final void enqueue(CanMessage msg) {
        Intent intent = new Intent("nl.filogic.drivers.agr.ACTION_CAN_QUEUE_CHANGED");
        synchronized (messageQueue) {
            messageQueue.add(msg);
            // The size is read inside the lock so the broadcast count matches this add; the
            // broadcast itself is sent after the lock is released.
            intent.putExtra("queueSize", messageQueue.size());
        }
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
    }

    public final void enqueueRequest(int canDeviceId, int varId, int varIndex) {
        // A serial parameter read; its value is always 0.
        enqueue(new CanMessage(CanOpcode.CMD_REQ_PARAM_SERIAL.value, canDeviceId, varId, varIndex, 0L));
    }

    public final void enqueueRequestAt(int canDeviceId, int varId, int varIndex, long value) {
        // A serial parameter write, which carries the caller's value, unlike enqueueRequest.
        enqueue(new CanMessage(CanOpcode.CMD_SET_PARAM_SERIAL.value, canDeviceId, varId, varIndex, value));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("CanService", "onDestroy");
        unregisterReceiver(powerReceiver);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(forceReceiver);
        if (canInterface.opened) {
            canInterface.close();
        }
    }


    /** A message without an answer is sent again after this long. */
    public static final long RETRY_INTERVAL_MS = 5000L;

    /**
     * The sender of the CAN interface, run on its own thread while the interface is open: once a
     * second it takes the queued message that is due (one never sent first, else the latest), drops
     * it after two failed attempts and reopens the interface, or sends it again when
     * RETRY_INTERVAL_MS has passed.
     */
    public final void sendQueuedMessages() {
        while (canInterface.opened) {
            CanMessage canMessage = null;
            synchronized (messageQueue) {
                // The queue iterates in insertion order, so among several never-sent messages the
                // oldest enqueued is picked.
                for (CanMessage next : messageQueue) {
                    if (next.getTime() == null) {
                        canMessage = next;
                        break;
                    } else if (canMessage == null || next.getTime().isAfter(canMessage.getTime())) {
                        canMessage = next;
                    }
                }
            }
            if (canMessage != null) {
                // Attempts are counted at send time, so a message is dropped on the first pass
                // after its second send. With a single queued message: sent at 0 s, resent at 5 s,
                // dropped at 6 s.
                if (canMessage.getSendAttempts() == 2) {
                    Log.e("CanService", "2 FAILED ATTEMPTS: Removed from CAN queue " + canMessage);
                    reopenInterface();
                    Intent intent = new Intent("nl.filogic.drivers.agr.ACTION_CAN_QUEUE_CHANGED");
                    synchronized (messageQueue) {
                        messageQueue.remove(canMessage);
                        intent.putExtra("queueSize", messageQueue.size());
                    }
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                } else if (canMessage.getTime() == null || DateTime.now().getMillis() - canMessage.getTime().getMillis() >= RETRY_INTERVAL_MS) {
                    canMessage.increaseSendAttempts();
                    canMessage.setTime(DateTime.now());
                    String id = String.format("%06X", canMessage.getDeviceId());
                    // The device id becomes three bytes, lowest first: id 0x012345 formats to
                    // "012345" and yields 0x45, 0x23, 0x01. Only the low byte of the value is
                    // sent, so 300 goes out as 44, and the eighth byte is always 0.
                    int[] frame = {canMessage.getOpcode(), Integer.parseInt(id.substring(4, 6), 16), Integer.parseInt(id.substring(2, 4), 16), Integer.parseInt(id.substring(0, 2), 16), canMessage.getVarId(), canMessage.getVarIndex(), (int) (canMessage.getValue() & 0xFF), 0};
                    // A negative result counts as a failed send. The raised attempt count and new
                    // time stay, so the message is retried after RETRY_INTERVAL_MS, and the
                    // contains check keeps it from being queued twice.
                    if (canInterface.canbusHelper.sendFrame(0, 1, 0, 8, 0, frame) < 0) {
                        AppLog.errorMessage("CanService", "CAN MESSAGE SENT FAILED, RE-OPENING INTERFACE AND RESENDING REQUEST...");
                        synchronized (messageQueue) {
                            if (!messageQueue.contains(canMessage)) {
                                enqueue(canMessage);
                            }
                        }
                        reopenInterface();
                    }
                    // Logged after every send attempt, including failed ones.
                    CanMessageLog.add(canMessage, false);
                }
            }
            try {
                // Paces the loop to one pass per second; an interrupt is only logged and the loop
                // continues.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                Log.e("CanService", e.getMessage(), e);
            }
        }
    }

    /** Closes the CAN interface and opens it again 3 s later, on a thread of its own. */
    public final void reopenInterface() {
        // The thread closes and reopens the manager captured here; the call itself returns
        // immediately.
        CanManager manager = canInterface;
        new Thread(() -> {
            manager.close();
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                AppLog.recordException(e);
            }
            manager.open();
        }).start();
    }
}
