/*
 * Runs one of several jobs, chosen by taskId, on whatever object is passed as target, casting
 * target to the type that job needs. A target of the wrong type throws ClassCastException when run
 * starts. Jobs range from quick UI actions to blocking loops: a CAN send loop, a poll loop and a
 * scheduler wait loop. Those loops, and the three-second CAN restart, are meant for their own
 * thread, as this class does itself when it starts task 2 with new Thread.
 */
package com.renravik.drivers.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import callbacks.CallbackManager;
import app.can.CanManager;
import app.can.CanOpenTask;
import app.can.CanReceiveCallback;
import com.renravik.drivers.agr.model.CanMessage;
import com.renravik.drivers.agr.service.CanService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.FileCallbackHolder;
import com.renravik.drivers.util.LogoutTask;
import com.renravik.drivers.util.Utils;
import config.ReceiverConstants;
import connection.ConnectionHandler;
import app.ui.ActivityCodesFragment;
import fragments.StopsDetailFragment;
import app.ui.StopsListFragment;
import helpers.BoolParser;
import holders.FutureHolder;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import nl.filogic.drivers.R;
import polling.Poller;
import prefs.QueueStore;
import queue.WorkQueue;
import reporting.ErrorReporter;
import scheduling.Scheduler;
import tasks.CallbackTask;
import time.Timestamp;
import worker.Worker;
import worker.WorkerHolder;

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run. The branches cover 0 to 15, and any other value runs the poller
     * loop.
     */
    public final int taskId;
    /**
     * Must match the type cast in the branch that taskId selects.
     */
    public final Object target;

    public TaskRunner(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    // Stores every queued item, each followed by the separator, under the queue's preference key.
    private final void persistQueue() {
        QueueStore queueStore = (QueueStore) this.target;
        // Holding the deque's monitor keeps the string consistent with writers that lock the same
        // deque. For items "a" and "b" with separator ";" the stored value is "a;b;". An empty
        // queue stores an empty string.
        synchronized ((ArrayDeque) queueStore.queue) {
            SharedPreferences.Editor editor = ((SharedPreferences) queueStore.preferences).edit();
            String key = (String) queueStore.key;
            StringBuilder builder = new StringBuilder();
            for (String item : (ArrayDeque<String>) queueStore.queue) {
                builder.append(item);
                builder.append((String) queueStore.separator);
            }
            // commit writes synchronously, so this blocks the calling thread until the preferences
            // are saved.
            editor.putString(key, builder.toString()).commit();
            return;
        }
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        if (taskId == 0) {
            MainActivityReceiver mainActivityReceiver = (MainActivityReceiver) this.target;
            mainActivityReceiver.getClass();
            Bundle bundle = new Bundle();
            MainActivity mainActivity = (MainActivity) mainActivityReceiver.activity;
            mainActivity.getClass();
            // The logout runs on the shared AsyncTask pool with an empty bundle, so run returns at
            // once.
            new LogoutTask(mainActivity, bundle).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else if (taskId == 1) {
            ActivationCharterBinding activationCharter = (ActivationCharterBinding) this.target;
            int currentItem = ((ViewPager) activationCharter.views.pager).getCurrentItem();
            // Replays the current page to the listener, so that page's setup runs as if the user
            // had just selected it.
            activationCharter.pageChangeListener.onPageSelected(currentItem);
        } else if (taskId == 2) {
            CanManager canManager = (CanManager) this.target;
            canManager.close();
            try {
                // The interface is reopened three seconds after closing. An interrupt is reported,
                // but open still runs.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                ErrorReporter.getInstance().report(e);
            }
            canManager.open();
        } else if (taskId == 3) {
            CanOpenTask canOpenTask = (CanOpenTask) this.target;
            // The callback keeps a reference to the open task so received frames can be routed
            // back through it.
            canOpenTask.manager.busHelper.readCan(new CanReceiveCallback(canOpenTask));
        } else if (taskId == 4) {
            CanService canService = (CanService) this.target;
            // Once per second: pick a queued message and drop it after two failed attempts or resend it when due.
            while (canService.canInterface.opened) {
                LinkedList<CanMessage> linkedList = canService.messageQueue;
                Iterator<CanMessage> it = linkedList.iterator();
                CanMessage canMessage = null;
                // A message with no time, meaning never sent, wins at once. Otherwise the message
                // with the latest time is kept: with times 10s and 12s, the 12s one is picked.
                while (it.hasNext()) {
                    CanMessage next = it.next();
                    if (next.getTime() == null) {
                        canMessage = next;
                        break;
                    } else if (canMessage == null || next.getTime().isAfter(canMessage.getTime())) {
                        canMessage = next;
                    }
                }
                if (canMessage != null) {
                    // The attempt count only rises in the resend branch below, so a message
                    // reaching 2 is dropped here before a third send. The interface is restarted
                    // on a separate thread so this loop keeps running.
                    if (canMessage.getSendAttempts() == 2) {
                        Log.e("CanService", "2 FAILED ATTEMPTS: Removed from CAN queue " + canMessage.toString());
                        CanManager canManager2 = canService.canInterface;
                        canManager2.getClass();
                        new Thread(new TaskRunner(canManager2, 2)).start();
                        linkedList.remove(canMessage);
                        // Listeners get the queue size after the removal.
                        Intent intent = new Intent("nl.filogic.drivers.agr.ACTION_CAN_QUEUE_CHANGED");
                        intent.putExtra("queueSize", linkedList.size());
                        LocalBroadcastManager.getInstance(canService.getApplicationContext()).sendBroadcast(intent);
                    } else if (canMessage.getTime() == null || new Timestamp().millis - canMessage.getTime().millis >= ReceiverConstants.RETRY_INTERVAL) {
                        // The attempt count and time are updated before sending, so a failed send
                        // still counts toward the two-attempt limit.
                        canMessage.increaseSendAttempts();
                        canMessage.setTime(new Timestamp());
                        CanManager canManager3 = canService.canInterface;
                        canManager3.getClass();
                        // The device id becomes six hex digits and is sent low byte first:
                        // 0x12AB34 gives "12AB34" and bytes 0x34, 0xAB, 0x12. The frame is opcode,
                        // three id bytes, var id, var index, value and a zero pad.
                        String format = String.format("%06X", Integer.valueOf(canMessage.getDeviceId()));
                        // A negative return from sendFrame counts as a failed send.
                        if (canManager3.busHelper.sendFrame(0, 1, 0, 8, 0, new int[]{canMessage.getOpcode(), Utils.parseHex(format.substring(4, 6)), Utils.parseHex(format.substring(2, 4)), Utils.parseHex(format.substring(0, 2)), canMessage.getVarId(), canMessage.getVarIndex(), Utils.parseHex(String.format("%02X", Long.valueOf(canMessage.getValue()))), 0}) < 0) {
                            AppLogger.errorMessage("CanService", "CAN MESSAGE SENT FAILED, RE-OPENING INTERFACE AND RESENDING REQUEST...");
                            CanService canService2 = canManager3.service;
                            // The message is handed back to the service's enqueue, and the
                            // interface restart runs on its own thread.
                            canService2.enqueue(canMessage);
                            new Thread(new TaskRunner(canManager3, 2)).start();
                        }
                        // This runs after every attempt, whether sendFrame succeeded or not.
                        BoolParser.onMessageSent(canManager3.service, canMessage, false);
                    }
                }
                try {
                    // Paces the loop at about one pass per second. The loop ends only when the
                    // interface's opened flag is false.
                    Thread.sleep(1000L);
                } catch (Exception e2) {
                    Log.e("CanService", e2.getMessage(), e2);
                    e2.printStackTrace();
                }
            }
        } else if (taskId == 5) {
            Fragment fragment = (ActivityCodesFragment) this.target;
            AlertDialog alertDialog = ActivityCodesFragment.activeDialog;
            // The notification is cancelled only while the fragment is attached, because
            // getActivity is null otherwise.
            if (fragment.getActivity() != null) {
                ((NotificationManager) fragment.getActivity().getSystemService("notification")).cancel(20001);
            }
        } else if (taskId == 6) {
            Fragment fragment2 = (StopsListFragment) this.target;
            int requestCode = StopsListFragment.requestCode;
            // The check matters because requireContext would throw on a detached fragment.
            if (fragment2.getActivity() != null) {
                Toast.makeText(fragment2.requireContext(), fragment2.getString(R.string.toast_stop_signed_off_start_stop_enabled), 0).show();
            }
        } else if (taskId == 7) {
            StopsDetailFragment fragment3 = (StopsDetailFragment) this.target;
            int requestCode = StopsDetailFragment.requestCode;
            fragment3.refresh();
        } else if (taskId == 8) {
            CallbackTask callbackTask = (CallbackTask) this.target;
            callbackTask.getClass();
            ((CallbackManager) callbackTask.manager).register(new FileCallbackHolder(callbackTask, 6));
        } else if (taskId == 9) {
            ConnectionHandler connectionHandler = (ConnectionHandler) this.target;
            Object obj = ConnectionHandler.lock;
            connectionHandler.setEnabled(false);
        } else if (taskId == 10) {
            // Writes the queue under its preference key, as done in persistQueue.
            persistQueue();
        } else if (taskId == 11) {
            le.a0_2 request = (le.a0_2) this.target;
            Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.a.getAction() + " finishing.");
            // Completes the pending request with null so waiters can continue. trySetResult does
            // nothing if the task has already completed.
            request.b.trySetResult(null);
        } else if (taskId == 12) {
            com.google.firebase.storage.m_2 storageTask = (com.google.firebase.storage.m_2) this.target;
            HashMap hashMap = com.google.firebase.storage.m_2.j;
            storageTask.getClass();
            // a runs in finally, so it runs even when e throws.
            try {
                storageTask.e();
            } finally {
                storageTask.a();
            }
        } else if (taskId == 13) {
            WorkQueue.drain((WorkQueue) ((FutureHolder) this.target).future);
        } else if (taskId == 14) {
            Worker worker = ((WorkerHolder) this.target).worker;
            // The flag is cleared before stop, so any loop that checks running sees it already
            // false.
            worker.running = false;
            worker.stop();
        } else if (taskId != 15) {
            List list = Poller.listeners;
            Poller poller = (Poller) this.target;
            poller.getClass();
            try {
                while (poller.poll()) {
                }
            } catch (IOException e3) {
                poller.handleError(e3);
            }
        } else {
            Scheduler scheduler = (Scheduler) this.target;
            ThreadPoolExecutor threadPoolExecutor = Scheduler.pool;
            scheduler.getClass();
            // Waits the returned delay in nanoseconds between runs; -1 ends the loop.
            while (true) {
                // -1 ends the loop. A zero delay loops again at once without waiting.
                long nextDelay = scheduler.nextDelay(System.nanoTime());
                if (nextDelay != -1) {
                    if (nextDelay > 0) {
                        // The nanosecond delay is split for wait(ms, nanos): 2,500,000 ns gives 2
                        // ms and 500,000 ns. The remainder always stays within wait's 0 to 999,999
                        // range.
                        long j = nextDelay / 1000000;
                        long j2 = nextDelay - (1000000 * j);
                        // wait needs the scheduler's monitor. A notify on the scheduler ends the
                        // wait early, and an interrupt is ignored, so the loop just asks for the
                        // next delay again.
                        synchronized (scheduler) {
                            try {
                                scheduler.wait(j, (int) j2);
                            } catch (InterruptedException unused) {
                            }
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }
}
