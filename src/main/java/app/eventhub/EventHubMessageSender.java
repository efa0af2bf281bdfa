/*
 * Sends a local SQLite queue of messages, one at a time, to the HTTP endpoint given by
 * EventHubService, as one step of a ConnectionThread. Each runOnce call checks connectivity,
 * counts the queued rows and takes the oldest one by created_on. It then posts that row's body
 * with a SAS token in the Authorization header and deletes the row only when the server answers
 * 201. When the queue is empty, the call first notifies LogoutTask.dataLock and then blocks on
 * EventHubService.queueLock until another thread notifies it. State is shared through static
 * members: the DAO in AppSettings, the pending counter in EventhubQueuedMessageDAO, and the HTTP
 * client, token helper and locks in EventHubService.
 */
package app.eventhub;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.server.thread.ConnectionThread;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.joda.time.format.DateTimeFormatter;
import app.log.LogLevel;
import app.log.MessageCategory;

import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.dao.EventhubQueuedMessageDAO;
import com.renravik.drivers.eventhub.EventHubService;
import com.renravik.drivers.model.QueuedMessage;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.LogoutTask;
import com.renravik.drivers.util.PreferencesUtil;

import java.util.concurrent.atomic.AtomicInteger;

public final class EventHubMessageSender extends ConnectionThread {
    public final EventHubService eventHubService;

    public EventHubMessageSender(EventHubService eventHubService) {
        super("EventHubMessageSender");
        this.eventHubService = eventHubService;
    }

    /**
     * Returns false, after calling onConnectionLost, when the device is offline or the wait is
     * interrupted; every other path, including a failed send, returns true.
     */
    @Override
    public final boolean runOnce() {

        // check for internet connection
        if (InternetService.isConnected()) {

            // first count the messages in the queue
            int messageCount = 0;
            final SQLiteDatabase database = AppSettings.eventHubDao.getDatabase();
            // If the database is closed, the count stays 0 and the call falls through to the
            // empty-queue wait below.
            if (database.isOpen()) {
                Cursor countCursor = null;
                try {
                    countCursor = database.rawQuery("SELECT count(*) FROM eventhub_queued_messages", null);
                    // An empty cursor counts as zero rows.
                    messageCount = countCursor.moveToFirst() ? countCursor.getInt(0) : 0;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    if (countCursor != null) {
                        countCursor.close();
                    }
                    AppLog.error("getMessageCount() Exception", "" + e.getMessage());
                } finally {
                    if (countCursor != null) {
                        countCursor.close();
                    }
                }
            } else {
                AppLog.info("QueuedEventhubMessageDAO", "insertMessage database.isOpen() == false");
            }

            if (messageCount > 0) {

                // take the oldest message in the queue
                QueuedMessage eventhubMessage = null;
                final SQLiteDatabase queueDatabase = AppSettings.eventHubDao.getDatabase();
                if (queueDatabase.isOpen()) {
                    Cursor cursor = null;
                    try {
                        // LIMIT 0,1 returns only the earliest-created row, so messages go out in
                        // creation order; the row stays in the table until a 201 reply removes it.
                        cursor = queueDatabase.rawQuery("SELECT * FROM eventhub_queued_messages ORDER BY created_on ASC LIMIT 0,1", null);
                        if (cursor.moveToFirst()) {
                            eventhubMessage = EventhubQueuedMessageDAO.fromCursor(cursor);
                            cursor.close();
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        if (cursor != null) {
                            cursor.close();
                        }
                        AppLog.error("getFirstInQueue() Exception", "" + e.getMessage());
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    AppLog.info("EventhubQueuedMessageDAO", "insertMessage database.isOpen() == false");
                }

                // When no message was read, because the database was closed or the read failed,
                // sending is skipped and the call returns true.
                if (eventhubMessage != null) {

                    // send message
                    int statusCode = 500;
                    final Context context = eventHubService.getApplicationContext();
                    final String body = eventhubMessage.getMessage();
                    if (body != null) {
                        final String verb = "POST";
                        final MediaType mediaType = EventHubService.mediaType;
                        final RequestBody json = RequestBody.create(body, mediaType);

                        String url = EventHubService.url();
                        final Request.Builder request = new Request.Builder();
                        request.url(url);
                        final DateTimeFormatter dateFormatter = AppPreferences.dateFormatter;
                        String sasToken = PreferencesUtil.getString(context, "PREF_AZURE_SAS_TOKEN");
                        // A stored token is reused; a new one is created only when none is saved.
                        if (sasToken == null) {
                            sasToken = EventHubService.createSasToken(context);
                            final String m = "NEW SAS TOKEN created";
                            AppLog.info("AZURE SAS", m);
                        }
                        request.addHeader("Authorization", sasToken);
                        request.addHeader("Content-Type", "application/atom+xml;type=entry;charset=utf-8");
                        request.method(verb, json);

                        final Request httpRequest = request.build();
                        try {
                            final OkHttpClient httpClient = EventHubService.httpClient;
                            final Response response = httpClient.newCall(httpRequest).execute();
                            final int responseCode = response.code();
                            // A 401 calls createSasToken again, but the status still counts as a
                            // failure, so the message is not deleted and stays first in the queue.
                            if (responseCode == 401) {
                                EventHubService.createSasToken(context);
                            }
                            response.close();
                            statusCode = responseCode;
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }

                    final String message = String.format("%s processed message %s with status code %s", this, eventhubMessage.getId(), statusCode);
                    AppLog.log(logContext(), "EVENT_HUB_SERVICE", message);
                    // Only 201 counts as delivered; any other code, including 200, goes to the
                    // failure branch.
                    if (statusCode == 201) {

                        // remove the sent message from the queue
                        final EventhubQueuedMessageDAO dao = AppSettings.eventHubDao;
                        final Context deleteContext = eventHubService.getApplicationContext();
                        final long id = eventhubMessage.getId();
                        final SQLiteDatabase writableDatabase = dao.getDatabase();
                        // Deletion needs an open, writable database; otherwise the sent message
                        // stays queued and is posted again on a later call.
                        if (writableDatabase.isOpen() && !writableDatabase.isReadOnly()) {
                            try {
                                // The counter is decremented only when a row was actually deleted
                                // and the counter is above zero, so it never goes negative;
                                // listeners are then told through countChangedIntent via
                                // LocalBroadcastManager.
                                if (writableDatabase.delete("eventhub_queued_messages", "id=?", new String[]{String.valueOf(id)}) > 0) {
                                    final AtomicInteger pendingCount = EventhubQueuedMessageDAO.pendingCount;
                                    if (pendingCount.get() > 0) {
                                        pendingCount.decrementAndGet();
                                        pendingCount.set(pendingCount.get());
                                        LocalBroadcastManager.getInstance(deleteContext).sendBroadcast(EventhubQueuedMessageDAO.countChangedIntent);
                                    }
                                }
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                AppLog.error("deleteEventhubMessage() Exception", "" + e.getMessage());
                            }
                        } else {
                            AppLog.info("EventhubQueuedMessageDAO", "insertMessage database.isOpen() == false");
                        }
                    } else {
                        // Calls onConnectionLost, but runOnce still returns true at the end.
                        final String message1 = String.format("%s request failed, ending thread", this);
                        AppLog.write("EVENT_HUB_SERVICE", message1, logContext().toString(), LogLevel.DEBUG, MessageCategory.LOG);
                        onConnectionLost();
                    }
                }

            } else {

                // wait until notified of a new message, then run this loop again
                try {

                    final String message = String.format("%s has no messages in queue, wait until notified", this);
                    AppLog.write("EVENT_HUB_SERVICE", message, logContext().toString(), LogLevel.DEBUG, MessageCategory.LOG);
                    // Wakes one thread waiting on LogoutTask.dataLock, since the queue is now empty.
                    synchronized (LogoutTask.dataLock) {
                        LogoutTask.dataLock.notify();
                    }
                    synchronized (EventHubService.queueLock) {
                        // Blocks with no timeout until some thread calls notify or notifyAll on
                        // queueLock; an interrupt ends the call with false instead.
                        EventHubService.queueLock.wait();
                    }

                } catch (InterruptedException e1) {
                    onConnectionLost();
                    return false;
                }
            }

        } else {
            String message = String.format("%s lost internet connection", this);
            AppLog.log(logContext(), "EVENT_HUB_SERVICE", message);

            onConnectionLost();

            return false;
        }

        return true;
    }

    @Override
    public final String getLogTag() {
        return "EVENT_HUB_SERVICE";
    }
}
