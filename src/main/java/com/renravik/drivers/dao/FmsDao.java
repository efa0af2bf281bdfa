/*
 * Stores FMS lines in the fms table and reads them back, one row per line, tagged with driver
 * number, UTC day, time, vehicle and feed type. Both methods go through the TmsDatabaseHelper that
 * the instance holds. Callers write rows with insert and later query one day's lines per vehicle
 * with getFms. The feed type is stored as its enum constant name and restored from that name.
 */
package com.renravik.drivers.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.feed.DataFeedType;

import com.renravik.drivers.model.DatabaseFms;

import java.util.ArrayList;

/**
 * The fms table of the base database: the FMS lines received from the dongle, kept per UTC day,
 * vehicle and driver, which the driver awareness calculations and the FMS upload read back.
 */
public final class FmsDao {
    /**
     * Created on the first getInstance call and kept for the process. getInstance is synchronized,
     * so concurrent first calls build only one instance.
     */
    private static FmsDao instance;

    public final TmsDatabaseHelper dbHelper;

    public FmsDao(Context context) {
        this.dbHelper = TmsDatabaseHelper.getInstance(context);
    }

    public static synchronized FmsDao getInstance(Context context) {
        if (instance == null) {
            instance = new FmsDao(context);
        }
        return instance;
    }

    public void insert(DatabaseFms fms, String driverNumber) {
        ContentValues values = new ContentValues();
        values.put("driver_number", driverNumber);
        values.put("day", fms.getDayUtc());
        values.put("time", fms.getTimeUtc());
        values.put("vehicle_id", fms.getVehicleId());
        // The type is stored by its constant name so getFms can restore it with valueOf; a null
        // type is stored as SQL NULL.
        values.put("type", fms.getType() == null ? null : fms.getType().name());
        values.put("data", fms.getData());
        values.put("raw_message", fms.getRawMessage());
        dbHelper.getWritableDatabase().insert("fms", null, values);
    }

    /**
     * The rows of one UTC day (yyyy-MM-dd) for the vehicle and driver, in the order they were
     * stored. A null driver number matches every driver.
     */
    public ArrayList<DatabaseFms> getFms(String day, String vehicleId, String driverNumber) {
        ArrayList<DatabaseFms> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "day = ? AND vehicle_id = ?";
        String[] args;
        // The driver filter is added only when a driver is given, and the argument array is sized
        // to match, because each ? needs exactly one value.
        if (driverNumber != null) {
            selection += " AND driver_number = ?";
            args = new String[]{day, vehicleId, driverNumber};
        } else {
            args = new String[]{day, vehicleId};
        }
        // Sorting by id returns the rows in the order they were inserted. The try-with-resources
        // closes the cursor even when a row fails to parse.
        try (Cursor cursor = db.query("fms", null, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                // valueOf throws IllegalArgumentException for a stored name that DataFeedType does
                // not have, which aborts the whole read.
                String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                result.add(new DatabaseFms(
                        cursor.getString(cursor.getColumnIndexOrThrow("day")),
                        cursor.getString(cursor.getColumnIndexOrThrow("time")),
                        cursor.getString(cursor.getColumnIndexOrThrow("vehicle_id")),
                        type == null ? null : DataFeedType.valueOf(type),
                        cursor.getString(cursor.getColumnIndexOrThrow("data")),
                        cursor.getString(cursor.getColumnIndexOrThrow("raw_message"))));
            }
        }
        return result;
    }
}
