/*
 * Stores geofences in a geo_fence table and reads them back, using one shared object per process.
 * getInstance builds the object once over TmsDatabaseHelper. getDatabase opens a writable
 * connection on first use and returns that same connection afterwards, so reads and writes share
 * it. fromCursor turns one cursor row into a GeoFence by looking up each column by name.
 * setGeoFences replaces the whole table inside one transaction and creates the table there if it
 * does not exist yet.
 */
package com.renravik.drivers.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.model.GeoFence;

import java.util.List;

/** The geofences (the "standplaats" areas) that the Fleet Control API sends, in the geo_fence table. */
public final class GeoFenceDao {

    private static GeoFenceDao instance;
    private final TmsDatabaseHelper databaseHelper;
    private SQLiteDatabase database;

    private GeoFenceDao(Context context) {
        databaseHelper = TmsDatabaseHelper.getInstance(context);
    }

    /**
     * The application context is stored instead of the caller's context, so the object never holds
     * on to an activity. The method is synchronized so that two threads calling it at once cannot
     * build two instances.
     */
    public static synchronized GeoFenceDao getInstance(Context context) {
        if (instance == null) {
            instance = new GeoFenceDao(context.getApplicationContext());
        }
        return instance;
    }

    /** Opened once and kept. */
    public synchronized SQLiteDatabase getDatabase() {
        // The connection is opened on first use and kept. Because the method is synchronized,
        // concurrent first calls still open it only once.
        if (database == null) {
            database = databaseHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * The cursor must already sit on a row. getColumnIndexOrThrow throws IllegalArgumentException
     * if any of the five columns is missing from the query.
     */
    public static GeoFence fromCursor(Cursor cursor) {
        return new GeoFence(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("radius")));
    }

    /**
     * Replaces the stored geofences. Create, delete and inserts share one transaction, so a failed
     * insert rolls back to the previous fence set instead of leaving it empty.
     */
    public void setGeoFences(List<GeoFence> geoFences) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            // The table is created inside the transaction, so the first call on a new database
            // works, and the create rolls back along with everything else.
            db.execSQL("CREATE TABLE IF NOT EXISTS geo_fence (id INTEGER PRIMARY KEY, name VARCHAR,latitude REAL,longitude REAL,radius REAL)");
            db.execSQL("DELETE FROM geo_fence");
            // One ContentValues object is reused for every row. Each pass overwrites the same five
            // keys, so no value from an earlier fence carries over.
            ContentValues contentValues = new ContentValues();
            for (GeoFence geoFence : geoFences) {
                contentValues.put("id", geoFence.getId());
                contentValues.put("name", geoFence.getName());
                contentValues.put("latitude", geoFence.getLatitude());
                contentValues.put("longitude", geoFence.getLongitude());
                contentValues.put("radius", geoFence.getRadius());
                // insert signals an error, such as a second fence with the same primary key id, by
                // returning -1 instead of throwing. That row is left out and the loop moves on to
                // the next fence.
                db.insert("geo_fence", null, contentValues);
            }
            // This line is reached only when nothing above threw. An empty list still gets here
            // and commits an empty table.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller never learns that the old
            // fence set was kept.
            AppLog.errorWithException("GEO_FENCE_DAO", "setGeoFences() threw an exception", e, true);
        } finally {
            // The transaction always ends here. Without the success mark, it rolls back the
            // create, the delete and every insert.
            db.endTransaction();
        }
    }
}
