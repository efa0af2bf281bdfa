/*
 * Holds the lazily opened database of a singleton and maps queued-message rows to
 * QueuedEventHubMessage objects. The static counter and intent are shared state meant to be read
 * and broadcast by other code, so every instance sees the same count.
 */
package com.renravik.drivers.dao;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.drivers.model.QueuedEventHubMessage;
import com.renravik.drivers.model.QueuedMessage;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The eventhub_queued_messages table of the base database: messages wait here, oldest created_on
 * first, until the Event Hub accepts them. pendingCount mirrors the number waiting, and
 * countChangedIntent tells the screens that it changed.
 */
public final class EventhubQueuedMessageDAO {

    /**
     * Static and atomic, so a single count is shared across threads and instances. It starts at 0
     * on every process start, whatever rows the table still holds.
     */
    public static final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * A single Intent object with a fixed action, reused for every change notice. Extras put on it
     * stay for later uses.
     */
    public static final Intent countChangedIntent = new Intent("nl.filogic.drivers.ACTION_UPDATE_UI");

    public static EventhubQueuedMessageDAO instance;

    public final TmsDatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public EventhubQueuedMessageDAO(Context context) {
        this.dbHelper = TmsDatabaseHelper.getInstance(context);
    }

    public static synchronized EventhubQueuedMessageDAO getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not pin an activity.
            instance = new EventhubQueuedMessageDAO(context.getApplicationContext());
        }
        return instance;
    }

    /** Opens the writable database on first use and keeps it. */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /** The queued message on the cursor's current row. */
    public static QueuedMessage fromCursor(Cursor cursor) {
        // The message text comes from the message column. Then id, created_on (read as a long) and
        // attempt are copied, so a reloaded message keeps its identity, age and retry count.
        QueuedEventHubMessage message = new QueuedEventHubMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
        message.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        message.setCreatedOn(cursor.getLong(cursor.getColumnIndexOrThrow("created_on")));
        message.setAttempt(cursor.getInt(cursor.getColumnIndexOrThrow("attempt")));
        return message;
    }
}
