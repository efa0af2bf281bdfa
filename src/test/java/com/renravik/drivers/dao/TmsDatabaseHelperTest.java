/*
 * Tests the database helper, which opens two SQLite files. The base store is reached through
 * getInstance or the constructor with 0, the logs store through the constructor with 1. A first
 * open must create every base table at version 49. Opening a file already at version 48 must run
 * only the step to 49. The static baseDatabase handle is cleared after each test, so every open
 * goes through the helper again.
 */
package com.renravik.drivers.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmsDatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TmsDatabaseHelper.baseDatabase = null;
    }

    private static Set<String> names(SQLiteDatabase db, String sql) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    /** The stores are made on first use: the base file at version 49, the logs file with its table. */
    @Test
    public void firstOpenCreatesTheStores() {
        SQLiteDatabase base = TmsDatabaseHelper.getInstance(context).getWritableDatabase();
        assertEquals(49, base.getVersion());
        Set<String> tables = names(base, "SELECT name FROM sqlite_master WHERE type = 'table'");
        for (String table : new String[] {"queued_messages", "entities", "entity_meta", "checkout", "activity_log",
                "eventhub_queued_messages", "employee", "trailers", "vehicles", "fms", "app_id", "defect", "agr_log"}) {
            // The table name is the assertion message, so a failure names the table that is
            // missing.
            assertTrue(table, tables.contains(table));
        }
        SQLiteDatabase logs = new TmsDatabaseHelper(context, 1).getWritableDatabase();
        assertTrue(names(logs, "SELECT name FROM sqlite_master WHERE type = 'table'").contains("logs"));
    }

    /** An install at version 48 gets only the last step: the three its_fms columns on vehicles. */
    @Test
    public void upgradeFrom48AddsTheItsFmsColumns() {
        // A version-48 file is written by hand under the base file's name before the helper opens
        // it, so the helper finds an existing database and upgrades it instead of creating one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("d2t_base.db"), null);
        old.execSQL("CREATE TABLE vehicles (id INTEGER PRIMARY KEY AUTOINCREMENT, vehicle_id VARCHAR)");
        old.setVersion(48);
        old.close();

        SQLiteDatabase db = new TmsDatabaseHelper(context, 0).getWritableDatabase();
        assertEquals(49, db.getVersion());
        Set<String> columns = names(db, "PRAGMA table_info(vehicles)");
        assertTrue(columns.contains("its_fms_license_id"));
        assertTrue(columns.contains("its_fms_token"));
        assertTrue(columns.contains("its_fms_environment"));
        // Leaving out the Android and SQLite bookkeeping tables, only one table is left, so the
        // upgrade created none of the tables a first open makes.
        assertEquals(1, names(db, "SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata' AND name != 'sqlite_sequence'").size());
    }

    @Test
    public void placeholdersListOneMarkerPerValue() {
        // One ? per value, joined by commas with no trailing comma: 3 gives ?,?,?.
        assertEquals("?,?,?", TmsDatabaseHelper.placeholders(3));
    }
}
