/*
 * Keeps outgoing server messages in the SQLite table queued_messages and hands them out one at a
 * time, highest priority first and oldest first within a priority. enqueueMessage inserts a row,
 * getFirstMessage returns the next row to send, and deleteMessage removes it after use. Every
 * change also updates the static pendingCount and broadcasts UPDATE_UI_INTENT through
 * LocalBroadcastManager. On enqueue, the new count drives sendInternetProblemBroadcast. One shared
 * instance from getInstance opens the writable database lazily through getDatabase and keeps it.
 */
package com.renravik.drivers.dao;

import android.text.TextUtils;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.drivers.model.QueuedMessage;
import com.renravik.drivers.server.ServerService;
import com.renravik.drivers.util.AppLog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;


public final class QueueDao {
    /**
     * Filled on the first getInstance call and reused afterwards.
     */
    public static QueueDao instance;
    /**
     * One shared intent, sent after queue changes so listeners can re-read the queue.
     */
    public static final Intent UPDATE_UI_INTENT = new Intent("nl.filogic.drivers.ACTION_UPDATE_UI");
    public final TmsDatabaseHelper dbHelper;
    /**
     * Stays null until getDatabase first opens the writable database, and is then cached.
     */
    public SQLiteDatabase database;
    /**
     * Counts messages enqueued by this process, not rows in the table. enqueueMessage increments
     * it, deleteMessage decrements it only while it is positive, and clearQueue resets it to 0.
     * After a restart it starts at 0 even if rows remain.
     */
    public static final AtomicInteger pendingCount = new AtomicInteger(0);

    public QueueDao(Context context) {
        // Only takes the shared helper; no database is opened until getDatabase is called.
        this.dbHelper = TmsDatabaseHelper.getInstance(context);
    }

    /**
     * Reads the row the caller has already positioned the cursor on, with columns looked up by
     * name. The literal placeholder {{messageId}} in the body is replaced with the row id, so for
     * row 42 a body containing "{{messageId}}" is returned with "42" in its place.
     */
    public static QueuedMessage readMessage(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("id"));
        long createdOn = cursor.getLong(cursor.getColumnIndex("created_on"));
        int attempt = cursor.getInt(cursor.getColumnIndex("attempt"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int priority = cursor.getInt(cursor.getColumnIndex("priority"));

        String message = cursor.getString(cursor.getColumnIndex("message"));
        // A null or empty body is left unchanged so getFirstMessage can detect it and delete the
        // row.
        if (!TextUtils.isEmpty(message)) {
            message = message.replaceAll("\\{\\{messageId\\}\\}", String.valueOf(id));
        }

        return new QueuedMessage(id, message, createdOn, attempt, type, priority);
    }

    public static synchronized QueueDao getInstance(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to the
        // caller's context.
        if (instance == null) instance = new QueueDao(context.getApplicationContext());
        return instance;
    }

    // Hides the internet problem dialog while connected or when the queue is short, shows it at set queue sizes.
    public static void sendInternetProblemBroadcast(Context context, int count) {
        // The connection check comes first, so while connected the dialog is always hidden. When
        // offline, only the exact counts 30 and 100 show it, and counts below 10 hide it. A count
        // of 31 or 50 sends nothing and leaves the dialog as it was.
        if (ServerService.connected.get()) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_HIDE_INTERNET_PROBLEM_DIALOG"));
        } else if (count == 30 || count == 100) {
            Intent intent = new Intent("nl.filogic.drivers.ACTION_SHOW_INTERNET_PROBLEM_DIALOG");
            intent.putExtra("nl.filogic.drivers.EXTRA_MESSAGE", count);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (count < 10) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_HIDE_INTERNET_PROBLEM_DIALOG"));
        }
    }

    public final int clearQueue(Context context) {
        SQLiteDatabase database = this.getDatabase();
        // A null where clause deletes every row, including rows with created_on of -1 or lower,
        // which the read queries skip.
        int rowsDeleted = database.delete("queued_messages", null, null);
        pendingCount.set(0);
        LocalBroadcastManager.getInstance(context).sendBroadcast(UPDATE_UI_INTENT);
        return rowsDeleted;
    }

    /**
     * Returns true only if a row with this id existed and was removed. The UI broadcast is tied to
     * the counter, so a deletion made while pendingCount is 0 changes the table without a
     * broadcast.
     */
    public final boolean deleteMessage(Context context, long id) {
        boolean rowsDeleted = false;
        SQLiteDatabase database = this.getDatabase();
        if (database.isOpen() && !database.isReadOnly()) {
            try {
                int rowsAffected = database.delete("queued_messages", "id=?", new String[]{String.valueOf(id)});
                if (rowsAffected > 0) {
                    rowsDeleted = true;
                    if (pendingCount.get() > 0) {
                        pendingCount.decrementAndGet();
                        LocalBroadcastManager.getInstance(context).sendBroadcast(UPDATE_UI_INTENT);
                    }
                }
            } catch (Exception e) {
                AppLog.error("QUEUE_FAIL", "failed deleting message from queue", e, true);
            }
        } else {
            AppLog.info("QUEUE_FAIL", "insertMessage database.isOpen() == false");
        }
        return rowsDeleted;
    }

    /**
     * Returns the next message to send, or null. Rows with created_on above -1 are ordered by
     * priority descending, then created_on ascending. For example, a row with priority 2 created
     * at 500 comes before a row with priority 1 created at 100.
     */
    public final QueuedMessage getFirstMessage() {
        QueuedMessage queuedMessage = null;
        SQLiteDatabase database = this.getDatabase();
        if (database.isOpen()) {
            try (Cursor query = database.rawQuery("SELECT * FROM queued_messages WHERE created_on > -1 ORDER BY priority DESC, created_on ASC LIMIT 0,1", null)) {
                if (query.moveToFirst()) {
                    queuedMessage = readMessage(query);
                }
            } catch (SQLiteBlobTooBigException e) {
                // A row too large to read would block the queue, so the first message in queue order is dropped.
                int rowsDeleted = database.delete("queued_messages", "id = (SELECT id FROM queued_messages WHERE created_on > -1 ORDER BY priority DESC, created_on ASC LIMIT 0,1)", new String[0]);
                // The removal subquery uses the same ordering as the failed SELECT, so it targets
                // the same row. This call still returns null, and the next call reads the
                // following row.
                AppLog.info("QUEUE_FAIL", "an SQLiteBlobTooBigException occurred, blocking message was removed: " + (rowsDeleted > 0));
            } catch (Exception e) {
                AppLog.error("QUEUE_FAIL", "failed getting first message in queue", e, true);
            }
        } else {
            AppLog.info("QUEUE_FAIL", "insertMessage database.isOpen() == false");
        }

        // An empty body cannot be sent, so that row is deleted and the lookup recurses; it
        // stops once no row is deleted or a non-empty message is found.
        if (null != queuedMessage && TextUtils.isEmpty(queuedMessage.getMessage())) {
            // Each empty row at the head costs one delete and one nested call, so three empty rows
            // in a row mean three levels of recursion.
            int rowsDeleted = database.delete("queued_messages", "id=?", new String[]{String.valueOf(queuedMessage.getId())});
            AppLog.warn("QUEUE_FAIL", String.format(Locale.getDefault(), "field 'message' of first message in queue (%d) is null, deleted: %s", queuedMessage.getId(), rowsDeleted > 0));
            if (rowsDeleted > 0) {
                queuedMessage = getFirstMessage();
            } else {
                // Callers therefore get either null or a message with a non-empty body.
                queuedMessage = null;
            }
        }

        return queuedMessage;
    }

    /**
     * Counts the table rows with created_on above -1, independently of pendingCount. A closed
     * database or a failed query also yields 0.
     */
    public final int getMessageCount() {
        int messagesInQueue = 0;
        SQLiteDatabase database = this.getDatabase();
        if (database.isOpen()) {
            try (Cursor query = database.rawQuery("SELECT count(*) FROM queued_messages WHERE created_on > -1 ORDER BY created_on ASC", null)) {
                if (query.moveToFirst()) messagesInQueue = query.getInt(0);
            } catch (Exception e) {
                AppLog.error("QUEUE_FAIL", "failed getting message count", e, true);
            }
        } else {
            AppLog.info("QUEUE_FAIL", "insertMessage database.isOpen() == false");
        }

        return messagesInQueue;
    }

    /**
     * Pages through the queue ordered by created_on only, ignoring priority, so the order can
     * differ from getFirstMessage. SQLite's "LIMIT offset,count" form means getMessages(20, 40)
     * returns the 41st to 60th rows. After an error, the rows read before it are still returned.
     */
    public final ArrayList<QueuedMessage> getMessages(int limit, int offset) {
        ArrayList<QueuedMessage> messageArrayList = new ArrayList<>();
        SQLiteDatabase database = this.getDatabase();
        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("SELECT * FROM queued_messages WHERE created_on > -1 ORDER BY created_on ASC LIMIT " + offset + "," + limit, null);
                while (cursor.moveToNext()) messageArrayList.add(readMessage(cursor));
            } catch (Exception e) {
                // The failure is reported to Crashlytics in addition to the app log.
                FirebaseCrashlytics.getInstance().recordException(e);
                if (null != cursor) cursor.close();
                AppLog.error("QUEUE_FAIL", "failed getting messages in queue", e, true);
            } finally {
                if (null != cursor) cursor.close();
            }
        } else {
            AppLog.info("QUEUE_FAIL", "insertMessage database.isOpen() == false");
        }
        return messageArrayList;
    }

    public final SQLiteDatabase getDatabase() {
        // The first call may trigger the helper's create or upgrade; later calls return the cached
        // handle.
        if (database == null) database = dbHelper.getWritableDatabase();
        return database;
    }

    /**
     * Returns the new row id, or -1 when the database is closed or read-only or the insert throws.
     * The stored type is typeCode minus one, so typeCode 3 is stored as type 2. A typeCode of 0 is
     * rejected by throw null, which raises a NullPointerException.
     */
    public final long enqueueMessage(Context context, String message, int typeCode, int priority) {
        if (typeCode != 0) {
            // The createdOn and attempt values written below are taken from this newly built model
            // object.
            QueuedMessage tmsMessage = new QueuedMessage(message, typeCode - 1);
            tmsMessage.setPriority(priority);
            SQLiteDatabase database = this.getDatabase();
            long rowId = -1;
            if (database.isOpen() && !database.isReadOnly()) {
                try {
                    ContentValues values = new ContentValues(3);
                    values.put("message", tmsMessage.getMessage());
                    values.put("created_on", tmsMessage.getCreatedOn());
                    values.put("attempt", tmsMessage.getAttempt());
                    values.put("type", tmsMessage.getType());
                    values.put("priority", tmsMessage.getPriority());
                    rowId = database.insert("queued_messages", null, values);
                    // The incremented value is passed to the dialog check. For example, the 30th
                    // message enqueued while offline shows the dialog with 30 as the extra.
                    int count = pendingCount.incrementAndGet();
                    QueueDao.sendInternetProblemBroadcast(context, count);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(UPDATE_UI_INTENT);
                } catch (Exception e) {
                    AppLog.error("QUEUE_FAIL", "failed enqueueing message", e, true);
                }
            } else {
                AppLog.warn("QUEUE_FAIL", "failed enqueueing message because database isn't open or read only");
            }
            return rowId;
        } else {
            throw null;
        }
    }
}
