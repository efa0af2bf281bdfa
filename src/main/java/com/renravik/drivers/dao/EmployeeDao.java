/*
 * Reads rows of the employee table through a lazily opened writable database. getAll walks every
 * row and maps each one with fromCursor, which other code can also use on its own cursors. Nothing
 * in this class writes the table.
 */
package com.renravik.drivers.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.drivers.model.Employee;

/**
 * The employee table of the base database: the sync replaces its rows with the Fleet Control
 * employee list, and the driver lookup reads one row back by employee_code.
 */
public final class EmployeeDao {

    public final TmsDatabaseHelper dbHelper;
    /**
     * Cached by getDatabase and shared by every query. It is never closed here.
     */
    public SQLiteDatabase database;

    public EmployeeDao(Context context) {
        this.dbHelper = TmsDatabaseHelper.getInstance(context);
    }

    /** Opens the writable database on first use and keeps it. */
    public synchronized SQLiteDatabase getDatabase() {
        // Synchronized with the null check, so concurrent first calls open the database only once.
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /** Every stored employee (the login's driver list). */
    public java.util.ArrayList<Employee> getAll() {
        java.util.ArrayList<Employee> employees = new java.util.ArrayList<>();
        // No selection and no orderBy are given, so every row comes back in whatever order SQLite
        // returns. The list is empty when the table is empty.
        try (Cursor cursor = getDatabase().query("employee", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                employees.add(fromCursor(cursor));
            }
        }
        return employees;
    }

    /** The employee on the cursor's current row; enable_activities is stored as 1 or 0. */
    public static Employee fromCursor(Cursor cursor) {
        // Every column named here must be in the cursor, or getColumnIndexOrThrow throws
        // IllegalArgumentException. For enable_activities, any value other than 1, including 0 or
        // another number, maps to false.
        return new Employee(
                cursor.getString(cursor.getColumnIndexOrThrow("employee_code")),
                cursor.getString(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("driver_card_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("email")),
                cursor.getString(cursor.getColumnIndexOrThrow("device_id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("weekly_work_hour")),
                cursor.getString(cursor.getColumnIndexOrThrow("type")),
                cursor.getInt(cursor.getColumnIndexOrThrow("enable_activities")) == 1);
    }
}
