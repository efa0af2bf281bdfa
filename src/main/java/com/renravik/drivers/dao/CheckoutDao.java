/*
 * Keeps key/value checkout rows in one table, each scoped by foreign id, entity flag, owner and
 * client id. Reads and writes find the owner through getOwner and the client through
 * AppPreferences, so two drivers or clients on one device see separate rows. Writes go through
 * insertCheckout, which deletes the old row for the same scope and key and then inserts, leaving
 * at most one row per key. Storing "signoff" for the stop flag can also queue a stop status
 * message first. Every other public method forwards to one of a handful of core methods.
 */
package com.renravik.drivers.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The checkout store: the answers and states (arrival, signoff, code, start_time ...) saved per
 * entity (foreign id and flag), owner and client in the checkout table of the base database.
 * The owner is the driver number when checkouts are saved per driver, else "device".
 *
 * This is the store part (kind 0) of the R8-merged class AnswerDao, on its own; the callers use
 * several names for the same few operations, and each is kept here.
 */
public class CheckoutDao {
    /**
     * Filled lazily by getInstance; the constructor stays public, so other instances can exist
     * alongside it.
     */
    public static CheckoutDao instance;

    public final TmsDatabaseHelper dbHelper;
    /**
     * A weak reference, so this DAO does not keep the context alive. context() returns null once
     * the context is collected, and every preference lookup then receives that null.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Cached by getDatabase and shared by every query here. It is never closed or reset in this
     * class.
     */
    private SQLiteDatabase database;

    public CheckoutDao(Context context) {
        this.dbHelper = TmsDatabaseHelper.getInstance(context);
        this.contextRef = new WeakReference<>(context);
    }

    /** One shared instance, over the application context. */
    public static synchronized CheckoutDao getInstance(Context context) {
        if (instance == null) {
            // The application context is used so a singleton that lives as long as the process
            // does not pin an activity.
            instance = new CheckoutDao(context.getApplicationContext());
        }
        return instance;
    }

    /** Opens the writable database on first use and reuses it afterwards. */
    public final synchronized SQLiteDatabase getDatabase() {
        // Synchronized together with the null check, so concurrent first callers open the database
        // only once.
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Both this and readableDatabase return the same writable handle; no read-only connection is
     * ever opened.
     */
    public final SQLiteDatabase writableDatabase() {
        return getDatabase();
    }

    public final SQLiteDatabase readableDatabase() {
        return getDatabase();
    }

    private Context context() {
        return contextRef.get();
    }

    /**
     * When checkouts are saved per driver, the driver number preference is the owner, which may be
     * missing. insertCheckout falls back to "device" in that case, while queryValue returns null
     * for a null owner.
     */
    public static String getOwner(Context context) {
        String owner;
        // The per-driver setting is read on every call, so switching it changes which rows later
        // reads and writes see.
        if (AppSettings.current.isSaveCheckoutForDriver()) {
            owner = PreferencesUtil.getString(context, "PREF_DRIVER_NR");
        } else {
            owner = "device";
        }
        return owner;
    }

    /**
     * Returns null when foreignId or owner is null or when no row matches.
     */
    public final String queryValue(String foreignId, String entityFlag, String key, String owner, int clientId) {
        // A null owner comes from getOwner when no driver number is stored. Returning early avoids
        // binding a null argument.
        if (foreignId == null || owner == null) {
            return null;
        }
        try (Cursor cursor = getDatabase().rawQuery(
                "SELECT value FROM checkout WHERE foreign_id=? AND entity_flag=? AND owner=? AND client_id=? AND key=? ORDER BY key ASC",
                new String[]{foreignId, entityFlag, owner, String.valueOf(clientId), key})) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the value column is
                // missing. The try-with-resources closes the cursor on every path.
                return cursor.getString(cursor.getColumnIndexOrThrow("value"));
            }
            return null;
        }
    }

    /**
     * Stores one value, replacing the row with the same foreign id, flag, owner, client and key.
     * Returns the new row id, or -1 when foreignId is null or the insert fails.
     */
    public final long insertCheckout(String foreignId, String entityFlag, String key, String value) {
        Context context = context();
        // The owner and client are taken fresh on each call, so a value is stored under the driver
        // and client that are current at that moment.
        String owner = getOwner(context);
        int clientId = AppPreferences.getClientId(context);
        if (owner == null) {
            owner = "device";
        }
        // The stop status message is sent only the first time "signoff" is stored for an entity
        // carrying the stop flag; the check runs before the old row is deleted.
        if ("signoff".equals(key) && entityFlag.equalsIgnoreCase(PreferencesUtil.getString(context, "PREF_STOP_FLAG"))
                && TextUtils.isEmpty(queryValue(foreignId, entityFlag, key, owner, clientId))) {
            // This runs before the delete and insert below, so the message is queued even if the
            // insert later fails.
            ServerQueueService.sendStopStatusMessage(context, 23, foreignId);
        }
        SQLiteDatabase db = getDatabase();
        // The old row for this scope and key is removed before the new one is inserted. Together
        // they act as a replace that leaves a single row per key.
        db.delete("checkout", "foreign_id=? AND entity_flag=? AND owner=? AND client_id=? AND key=? ",
                new String[]{foreignId, entityFlag, owner, String.valueOf(clientId), key});
        if (foreignId == null) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("foreign_id", foreignId);
        contentValues.put("entity_flag", entityFlag);
        contentValues.put("owner", owner);
        contentValues.put("client_id", Integer.valueOf(clientId));
        contentValues.put("key", key);
        contentValues.put("value", value);
        // created_at is written as ISO-8601 text with milliseconds and the device zone's offset,
        // taken at the moment of the write.
        contentValues.put("created_at", ISODateTimeFormat.dateTime().print(DateTime.now(DateTimeZone.getDefault())));
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return db.insert("checkout", null, contentValues);
    }

    /**
     * Every key and value of the entity for the current owner and client, ordered by key; empty
     * when foreignId is null or no driver number is stored. With stripSuffixes the internal
     * entries (keys ending in one of Question.INTERNAL_KEY_SUFFIXES) are left out.
     */
    public final ArrayMap<String, String> queryAllValues(String foreignId, String entityFlag, boolean stripSuffixes) {
        Context context = context();
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // Even when the owner is "device", a missing driver number still yields an empty map, so
        // nothing is read before a driver is known.
        if (foreignId == null || PreferencesUtil.getString(context, "PREF_DRIVER_NR") == null) {
            return arrayMap;
        }
        try (Cursor cursor = getDatabase().rawQuery(
                "SELECT key, value FROM checkout WHERE foreign_id=? AND entity_flag=? AND owner=? AND client_id=? ORDER BY key ASC",
                new String[]{foreignId, entityFlag, getOwner(context), String.valueOf(AppPreferences.getClientId(context))})) {
            while (cursor.moveToNext()) {
                // Keys are unique within one scope when every write goes through insertCheckout.
                // If two rows share a key, the later row in key order replaces the earlier one in
                // the map.
                arrayMap.put(cursor.getString(cursor.getColumnIndexOrThrow("key")), cursor.getString(cursor.getColumnIndexOrThrow("value")));
            }
        }
        if (stripSuffixes) {
            // Matching keys are collected first and removed afterwards. Removing at the current
            // index would shift the next key into that slot, and the loop would skip it.
            List<String> internal = new ArrayList<>();
            for (int index = 0; index < arrayMap.size(); index++) {
                String keyAt = arrayMap.keyAt(index);
                for (String suffix : Question.INTERNAL_KEY_SUFFIXES) {
                    // Any matching suffix marks the key. A key matching two suffixes is added
                    // twice, and the second remove is a no-op.
                    if (keyAt.endsWith(suffix)) {
                        internal.add(keyAt);
                    }
                }
            }
            for (String key : internal) {
                arrayMap.remove(key);
            }
        }
        return arrayMap;
    }

    /** Returns the number of rows removed. */
    public final int deleteCheckout(String foreignId, String entityFlag, String key) {
        Context context = context();
        // Matches one key in the current owner and client scope. The return is 0 when nothing was
        // stored.
        return getDatabase().delete("checkout", "foreign_id=? AND entity_flag=? AND owner=? AND client_id=? AND key=?",
                new String[]{foreignId, entityFlag, getOwner(context), String.valueOf(AppPreferences.getClientId(context)), key});
    }

    /** Removes every key stored for this entity and owner except "arrival". */
    public final void deleteOthers(String foreignId, String entityFlag) {
        Context context = context();
        // The key!=? clause keeps the "arrival" row, so the arrival state survives while answers
        // and other states are cleared.
        getDatabase().delete("checkout", "foreign_id=? AND entity_flag=? AND owner=? AND client_id=? AND key!=?",
                new String[]{foreignId, entityFlag, getOwner(context), String.valueOf(AppPreferences.getClientId(context)), "arrival"});
    }

    public final String getValueFor(String foreignId, String entityFlag, String key) {
        Context context = context();
        // Uses the owner and client current at call time. It returns null when no driver number is
        // stored in per-driver mode, or when nothing is stored.
        return queryValue(foreignId, entityFlag, key, getOwner(context), AppPreferences.getClientId(context));
    }

    public final void saveForEntity(Entity entity, String key, String inValue) {
        // Goes through insertCheckout, so storing "signoff" for an entity with the stop flag can
        // queue the stop status message. The returned row id is dropped.
        insertCheckout(entity.getForeignId(), entity.getFlag(), key, inValue);
    }

    public final String getValueForEntity(String key, Entity entity) {
        return getValueFor(entity.getForeignId(), entity.getFlag(), key);
    }

    /** Returns 0 when the database is closed or the query fails; a failure is logged, not thrown. */
    public final int countCheckouts() {
        // getDatabase opens the database if needed. The isOpen check covers a handle that was
        // closed elsewhere after it was cached.
        SQLiteDatabase db = getDatabase();
        int count = 0;
        if (db.isOpen()) {
            try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM checkout", null)) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                AppLogger.errorMessage("selectAllCount() Exception", "" + e.getMessage());
            }
        }
        return count;
    }

    /** Marks the entity done: its "code" becomes "1". */
    public final void markFinished(String foreignId, String entityFlag) {
        // Uses the same replace path as any other write. The key is "code", so the signoff message
        // check never fires here.
        insertCheckout(foreignId, entityFlag, "code", "1");
    }

    // The names the callers use for the operations above.

    public final String getValue(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    /**
     * Each of these read aliases resolves the owner and client at call time through getValueFor.
     */
    public final String getAnswer(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    public final String getAnswerValue(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    public final String findAnswer(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    public final String getStoredValue(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    public final String getStoredAnswer(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    public final String getSavedValue(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    public final String getSavedAnswer(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    public final String getStopStatus(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    public final String getField(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    public final String getString(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    public final String load(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    public final String findAction(String foreignId, String entityFlag, String key) { return getValueFor(foreignId, entityFlag, key); }
    /**
     * The only alias that takes the owner and client id from its caller. A null owner returns null
     * without a query.
     */
    public final String findByCode(String foreignId, String entityFlag, String key, String owner, int clientId) { return queryValue(foreignId, entityFlag, key, owner, clientId); }

    /**
     * These write aliases all replace the row for the key and return the new row id or -1, exactly
     * like insertCheckout.
     */
    public final long setAnswer(String foreignId, String entityFlag, String key, String value) { return insertCheckout(foreignId, entityFlag, key, value); }
    public final long putAnswer(String foreignId, String entityFlag, String key, String value) { return insertCheckout(foreignId, entityFlag, key, value); }
    public final long saveAnswer(String foreignId, String entityFlag, String key, String value) { return insertCheckout(foreignId, entityFlag, key, value); }
    public final long setValue(String foreignId, String entityFlag, String key, String value) { return insertCheckout(foreignId, entityFlag, key, value); }
    public final long save(String foreignId, String entityFlag, String key, String value) { return insertCheckout(foreignId, entityFlag, key, value); }

    /**
     * Unlike the foreign-id aliases, these take the key first and read the foreign id and flag
     * from the Entity.
     */
    public final String getEntityValue(String key, Entity entity) { return getValueForEntity(key, entity); }
    public final String getAnswerFor(String key, Entity entity) { return getValueForEntity(key, entity); }
    public final String findValue(String key, Entity entity) { return getValueForEntity(key, entity); }

    /**
     * These return nothing, so the caller cannot see whether the insert failed.
     */
    public final void setEntityValue(Entity entity, String key, String value) { saveForEntity(entity, key, value); }
    public final void setEntityAnswer(Entity entity, String key, String value) { saveForEntity(entity, key, value); }
    public final void setAnswerFor(Entity entity, String key, String value) { saveForEntity(entity, key, value); }
    public final void put(Entity entity, String key, String value) { saveForEntity(entity, key, value); }

    public final ArrayMap<String, String> getAnswers(String foreignId, String entityFlag, boolean stripSuffixes) { return queryAllValues(foreignId, entityFlag, stripSuffixes); }
    public final ArrayMap<String, String> getValues(String foreignId, String entityFlag, boolean stripSuffixes) { return queryAllValues(foreignId, entityFlag, stripSuffixes); }
    public final ArrayMap<String, String> loadEntityValues(String foreignId, String entityFlag, boolean stripSuffixes) { return queryAllValues(foreignId, entityFlag, stripSuffixes); }

    public final int removeAnswer(String foreignId, String entityFlag, String key) { return deleteCheckout(foreignId, entityFlag, key); }
    /**
     * Despite their names, both keep the "arrival" row, because they forward to deleteOthers.
     */
    public final void deleteAnswers(String foreignId, String entityFlag) { deleteOthers(foreignId, entityFlag); }
    public final void clearAnswers(String foreignId, String entityFlag) { deleteOthers(foreignId, entityFlag); }

    public final int count() { return countCheckouts(); }
    /**
     * Same result as getAnswers, getValues and loadEntityValues: the scoped map, with internal
     * keys dropped when stripSuffixes is true.
     */
    public final ArrayMap<String, String> get(String foreignId, String entityFlag, boolean stripSuffixes) { return queryAllValues(foreignId, entityFlag, stripSuffixes); }

    /** Removes every key stored for this entity and owner; returns the number of rows removed. */
    public final int remove(String foreignId, String entityFlag) {
        Context context = context();
        // Unlike deleteOthers, this deletes the "arrival" row as well. Other owners' and clients'
        // rows for the same entity are untouched.
        return getDatabase().delete("checkout", "foreign_id=? AND entity_flag=? AND owner=? AND client_id=?",
                new String[]{foreignId, entityFlag, getOwner(context), String.valueOf(AppPreferences.getClientId(context))});
    }
}
