/*
 * Reads the trailers table through the shared helper. getTrailers runs a query sorted by name and
 * maps each row with read. query and findById are narrower or renamed entry points over
 * getTrailers. The class only reads; nothing here writes the table.
 */
package com.renravik.drivers.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.model.Trailer;

import java.util.ArrayList;

/** The "trailers" table that the trailer list sync fills and the login and questions read. */
public final class TrailerDao {

    private final TmsDatabaseHelper dbHelper;

    public TrailerDao(Context context) {
        dbHelper = TmsDatabaseHelper.getInstance(context);
    }

    public SQLiteDatabase getDatabase() {
        // Asks the helper on every call; this class keeps no handle of its own.
        return dbHelper.getWritableDatabase();
    }

    /**
     * is_cooled is true only for the stored value 1. A 0 or any other value reads as false.
     */
    static Trailer read(Cursor cursor) {
        return new Trailer(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("license")),
                cursor.getInt(cursor.getColumnIndexOrThrow("is_cooled")) == 1,
                cursor.getString(cursor.getColumnIndexOrThrow("external_id")));
    }

    /** The trailers that match the selection (all for null), ordered by name. */
    public ArrayList<Trailer> getTrailers(String selection, String[] selectionArgs) {
        ArrayList<Trailer> trailers = new ArrayList<>();
        // try-with-resources closes the cursor even when read throws, for example on a missing
        // column. A selection that matches nothing gives an empty list, never null.
        try (Cursor cursor = getDatabase().query("trailers", null, selection, selectionArgs, null, null, "name")) {
            while (cursor.moveToNext()) {
                trailers.add(read(cursor));
            }
        }
        return trailers;
    }

    public ArrayList<Trailer> query(String selection, String[] selectionArgs) {
        // Identical to getTrailers.
        return getTrailers(selection, selectionArgs);
    }

    /** The trailer with this id, or null. */
    public Trailer findById(String id) {
        // The id is bound as a string argument. When several rows match, the first by name is
        // returned.
        ArrayList<Trailer> trailers = getTrailers("id = ?", new String[]{id});
        return trailers.isEmpty() ? null : trailers.get(0);
    }
}
