/*
 * insertHistory first prunes the table using SQLite's relative datetime, then writes one row.
 * Dates are stored as UTC text in the same shape SQLite prints, so the text comparison in the
 * delete orders rows like a time comparison would.
 */
package com.renravik.drivers.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.drivers.dao.TmsDatabaseHelper;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/** The AGR load/unload history (agr_history): a rolling window of two weeks. */
public final class AgrHistoryDao {

    /** As SQLite's datetime('now') writes it, so the two compare. */
    static final DateTimeFormatter DATETIME = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    private final TmsDatabaseHelper dbHelper;

    public AgrHistoryDao(Context context) {
        // The helper is shared through getInstance; the writable database is fetched on each call
        // rather than held.
        dbHelper = TmsDatabaseHelper.getInstance(context);
    }

    private SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }

    /** Rows older than two weeks are removed on every insert. */
    public long insertHistory(String vdm, boolean load, DateTime timestamp, String device,
                              double latitude, double longitude, int weight, boolean disturbance) {
        // A row written fifteen days ago is deleted, while one from thirteen days ago stays. Rows
        // with an empty date compare lower than any datetime text, so they are deleted too.
        getWritableDb().delete("agr_history", "date < datetime('now','-2 weeks') ", null);
        ContentValues values = new ContentValues();
        values.put("vdm", vdm);
        values.put("load", load ? 1 : 0);
        // Stored as UTC text; a null timestamp stores an empty string.
        values.put("date", timestamp != null ? DATETIME.print(timestamp.withZone(DateTimeZone.UTC)) : "");
        values.put("device", device);
        values.put("location", "N/A");
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("weight", weight);
        values.put("disturbance", disturbance ? 1 : 0);
        return getWritableDb().insert("agr_history", null, values);
    }
}
