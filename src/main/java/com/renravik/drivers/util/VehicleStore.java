/*
 * Keeps the vehicle list in the vehicles table. save deletes every row and inserts the new list in
 * one transaction, so readers see either the old list or the new one. The read paths, load, select
 * and getVehicles, all go through query, which orders by name and maps each row with readVehicle.
 * The its_fms_* columns hold the Vehicle's TeltaLin fields, and save and readVehicle must keep the
 * same column set.
 */
package com.renravik.drivers.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.enums.VehicleSource;
import com.renravik.drivers.model.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicles that the login and vehicle questions offer: the "vehicles" table, refilled as a
 * whole from the server's list and read back ordered by name.
 */
public final class VehicleStore {

    private final Context context;

    public VehicleStore(Context context) {
        // Only the application context is kept, so the store never holds an activity.
        this.context = context.getApplicationContext();
    }

    private SQLiteDatabase database() {
        // Fetched through the helper singleton on each call rather than kept here.
        return TmsDatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * All fourteen columns must be in the cursor, or getColumnIndexOrThrow throws
     * IllegalArgumentException. The stored source int is turned back into a VehicleSource by
     * VehicleSource.parse.
     */
    static Vehicle readVehicle(Cursor cursor) {
        return new Vehicle(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getLong(cursor.getColumnIndexOrThrow("employee_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("license_plate")),
                cursor.getString(cursor.getColumnIndexOrThrow("canbus_number")),
                cursor.getString(cursor.getColumnIndexOrThrow("tacho_version")),
                cursor.getInt(cursor.getColumnIndexOrThrow("company_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("device_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("external_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("bluetooth_address")),
                VehicleSource.parse(cursor.getInt(cursor.getColumnIndexOrThrow("source"))),
                cursor.getString(cursor.getColumnIndexOrThrow("its_fms_license_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("its_fms_token")),
                cursor.getString(cursor.getColumnIndexOrThrow("its_fms_environment")));
    }

    private List<Vehicle> query(String selection, String[] args) {
        ArrayList<Vehicle> vehicles = new ArrayList<>();
        // A null selection reads every row. The cursor is closed even when mapping a row throws.
        try (Cursor cursor = database().query("vehicles", null, selection, args, null, null, "name")) {
            while (cursor.moveToNext()) {
                vehicles.add(readVehicle(cursor));
            }
        }
        return vehicles;
    }

    /** Replaces the stored vehicles with the given list. */
    public synchronized void save(List<Vehicle> vehicles) {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            // The delete is inside the transaction. If an insert throws, nothing marks the
            // transaction successful, so endTransaction rolls back and the old list remains.
            db.delete("vehicles", null, null);
            ContentValues values = new ContentValues();
            for (Vehicle vehicle : vehicles) {
                // Clears the values so each row starts from an empty set.
                values.clear();
                values.put("id", vehicle.getVehicleId());
                values.put("name", vehicle.getVehicleName());
                values.put("employee_id", vehicle.getEmployeeId());
                values.put("license_plate", vehicle.getLicensePlate());
                values.put("canbus_number", vehicle.getCanBusNumber());
                values.put("tacho_version", vehicle.getTachoVersion());
                values.put("company_id", vehicle.getCompanyId());
                values.put("device_id", vehicle.getDeviceId());
                values.put("external_id", vehicle.getExternalId());
                values.put("bluetooth_address", vehicle.getBluetoothAddress());
                // A vehicle with no source is stored as 1.
                values.put("source", vehicle.getSource() != null ? vehicle.getSource().getValue() : 1);
                values.put("its_fms_license_id", vehicle.getTeltaLinLicenseId());
                values.put("its_fms_token", vehicle.getTeltaLinToken());
                values.put("its_fms_environment", vehicle.getTeltaLinEnvironment());
                // When a row conflicts on a uniqueness constraint, the existing row is replaced
                // instead of the insert failing.
                db.insertWithOnConflict("vehicles", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The stored vehicles, ordered by name. */
    public synchronized List<Vehicle> load() {
        // Every row, sorted by name. An empty table gives an empty list.
        return query(null, null);
    }

    /** The vehicle with this id, or null. */
    public Vehicle select(String id) {
        // Without a matching row this gives null; with several, it gives the first by name.
        List<Vehicle> vehicles = query("id = ?", new String[]{id});
        return vehicles.isEmpty() ? null : vehicles.get(0);
    }

    public List<Vehicle> getVehicles() {
        // Same as load.
        return load();
    }
}
