/*
 * Queues outgoing Event Hub messages in a local SQLite table through a background job. enqueue
 * checks that the device has an IMEI and a mobile id, then hands the message to the job as a
 * parcel extra. onHandleWork later turns it into JSON, stores it as a queued row and wakes any
 * threads waiting on EventHubService.lock. Each successful insert also bumps the shared pending
 * counter in EventhubQueuedMessageDAO and broadcasts its count-changed intent locally.
 */
package com.renravik.drivers.eventhub;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.renravik.drivers.eventhub.model.EventHubMessage;
import com.renravik.drivers.model.QueuedEventHubMessage;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.DeviceSession;

import kotlin.jvm.internal.Intrinsics;

import app.bootstrap.LnvJson;

import app.feed.DataFeedType;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.renravik.drivers.dao.EventhubQueuedMessageDAO;
import com.renravik.drivers.model.QueuedMessage;

/**
 * An {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service.
 * <p>
 * {@link #enqueue(Context, EventHubMessage)} will enqueue work to this service for processing.
 */
public class EventHubQueueService extends JobIntentService {
    public static final int DEFAULT_FLAGS = 0;
    private static final String TAG = "EVENT_HUB_QUEUE_SERVICE";
    /**
     * The action and the extra key must match between enqueue and onHandleWork; the job ignores
     * any other action.
     */
    private final static String INTENT_ACTION_ENQUEUE_EVENT_HUB_MESSAGE = "nl.filogic.drivers.service.action.ACTION_ENQUEUE_EVENTHUB_MESSAGE";
    private final static String EXTRA_MESSAGE_CLASS = "nl.filogic.driversextra.EXTRA_MESSAGE_CLASS";

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueue(final Context context, final EventHubMessage message) {

        // Both checks drop the message with only an error log: nothing is queued, nothing is
        // thrown and the caller is not told.
        if (LnvJson.getImei(context) == null) {
            AppLog.errorMessage(TAG, "IMEI == null; ");
            return;
        }

        if (DeviceSession.getMobileId(context) == null) {
            AppLog.errorMessage(TAG, "MobileId == 0; ");
            return;
        }

        final Intent intent = new Intent(context, EventHubQueueService.class);
        intent.setAction(INTENT_ACTION_ENQUEUE_EVENT_HUB_MESSAGE);
        intent.putExtra(EXTRA_MESSAGE_CLASS, message);
        // 1339 is the job id of this service
        enqueueWork(context, EventHubQueueService.class, 1339, intent);
    }

    public static void enqueueCloudMessagingToken( final Context context, final String cloudMessagingToken, final String firebaseUid) {

        JsonObject answerOptions = new JsonObject();
        // Only the uid is checked here. TextUtils.isEmpty treats null and "" alike, so such a uid
        // logs a warning and sends nothing, while the token itself is not checked.
        if (!android.text.TextUtils.isEmpty(firebaseUid)) {
            answerOptions.addProperty("cloudMessagingToken", cloudMessagingToken);
            answerOptions.addProperty("firebaseUid", firebaseUid);

            // The message captures app, cellular, device and location details and the current UTC
            // time now, not when the job later runs.
            EventHubMessage message = new EventHubMessage( context, DataFeedType.CLOUD_MESSAGING_TOKEN, answerOptions );
            enqueue(context, message);
        } else {
            AppLog.warn(TAG, "failed to enqueue cloud messaging token changed message because firebase uid is null");
        }
    }

    @Override
    public final void onHandleWork(final Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equalsIgnoreCase(INTENT_ACTION_ENQUEUE_EVENT_HUB_MESSAGE)) {
            try {
                // The message travels through the intent as a Parcelable, so it was written by
                // EventHubMessage.writeToParcel and is rebuilt by its Parcel constructor before
                // being turned into JSON.
                final EventHubMessage message = intent.getParcelableExtra(EXTRA_MESSAGE_CLASS);
                final String jsonString = AppSettings.gson.toJson(message);

                final QueuedEventHubMessage oem = new QueuedEventHubMessage(jsonString);
                // An id of -1 means nothing was stored, yet the log line still reports it and the
                // waiters are still notified.
                final long queueItemId = insertQueued(this, oem);
                AppLog.info(TAG, "enqueued message " + jsonString + " with id " + queueItemId);

                // notifyAll must be called while holding the lock's monitor, otherwise Java throws
                // IllegalMonitorStateException.
                synchronized (EventHubService.lock) {
                    EventHubService.lock.notifyAll();
                }
            } catch (final Exception e) {
                AppLog.errorWithException(TAG, "failed handling message", e, true);
            }
        }
    }

    /**
     * Stores one message in the Event Hub queue table (eventhub_queued_messages) and tells the
     * screens the queue grew. Returns the new row id, or -1 when the database is not writable.
     */
    private static long insertQueued(Context context, QueuedMessage message) {
        SQLiteDatabase database = AppSettings.eventHubDao.getDatabase();
        if (!database.isOpen() || database.isReadOnly()) {
            AppLog.warn(TAG, "failed enqueueing message because database isn't open or read only");
            return -1;
        }
        ContentValues values = new ContentValues(3);
        values.put("message", message.getMessage());
        values.put("created_on", message.getCreatedOn());
        values.put("attempt", message.getAttempt());
        // insert also returns -1 on an SQL error, so the counter and the broadcast follow only
        // rows that were actually written.
        long rowId = database.insert("eventhub_queued_messages", null, values);
        if (rowId != -1) {
            EventhubQueuedMessageDAO.pendingCount.incrementAndGet();
            LocalBroadcastManager.getInstance(context).sendBroadcast(EventhubQueuedMessageDAO.countChangedIntent);
        }
        return rowId;
    }
}
