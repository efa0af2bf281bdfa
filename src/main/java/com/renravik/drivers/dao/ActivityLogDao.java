/*
 * Stores driver activity entries in the SQLite table activity_log and reads them back, using one
 * shared DAO instance whose database is opened on first use. An insert writes the start time as
 * formatted text, plus the last known location when there is one. A read turns cursor rows into
 * ActivityLog objects and fills in each entry's end and duration from the start of the entry after
 * it. It can also append a row with the total time.
 */
package com.renravik.drivers.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.ActivityLog;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Locale;

import nl.filogic.drivers.R;



import org.joda.time.Duration;
import org.joda.time.DateTime;

public final class ActivityLogDao {
    /**
     * The same pattern writes start times on insert and parses them on read. A stored start in any
     * other form makes Joda's parseDateTime throw while reading.
     */
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    public static ActivityLogDao instance;
    public final TmsDatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public final ArrayMap<String, Long> cache = new ArrayMap<>();

    public ActivityLogDao(Context context) {
        this.dbHelper = TmsDatabaseHelper.getInstance(context);
    }

    /**
     * The cursor must already be on a row. The raw description is kept next to the resolved one. A
     * NULL lat or lng is read as 0.0.
     */
    public static ActivityLog cursorToActivityLog(Cursor cursor, Context context) {
        ActivityLog activityLog = new ActivityLog();
        String string = cursor.getString(cursor.getColumnIndex("description"));
        activityLog.setRawDescription(string);
        activityLog.setDescription(GlobalHelper.resolveStringReference(context, string));
        activityLog.setIcon(GlobalHelper.resolveStringReference(context, cursor.getString(cursor.getColumnIndex("icon"))));
        activityLog.setStart(DATE_FORMAT.parseDateTime(cursor.getString(cursor.getColumnIndex("start"))));
        activityLog.setCode(cursor.getString(cursor.getColumnIndex("code")));
        activityLog.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
        activityLog.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
        activityLog.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
        activityLog.setForeignId(cursor.getString(cursor.getColumnIndex("foreign_id")));
        return activityLog;
    }

    /**
     * Durations are correct only if the cursor is ordered by start ascending. The last row never
     * gets an end or a duration. Example: starts at 08:00, 08:30 and 09:00 give 30 min, 30 min and
     * none, so the total is 60 min. The total row takes the start of the last entry. Entries whose
     * resolved description equals the logout string are left out of the total.
     */
    public static ArrayList<ActivityLog> readActivityLogs(Context context, Cursor cursor, boolean addTotal) {
        ActivityLog activityLog;
        ArrayList<ActivityLog> arrayList = new ArrayList<>();
        try {
            // An empty cursor produces an empty list, and no total row is added because the size
            // check fails.
            if (cursor.moveToFirst()) {
                activityLog = null;
                while (!cursor.isAfterLast()) {
                    ActivityLog cursorToActivityLog = cursorToActivityLog(cursor, context);
                    // Each entry lasts until the next one starts
                    if (activityLog != null) {
                        DateTime start = activityLog.getStart();
                        DateTime start2 = cursorToActivityLog.getStart();
                        // Example: start 08:00:00, next start 08:30:00 gives duration 1800000
                        // ms; the same start twice (or both null) gives 0.
                        Duration duration = new Duration(start, start2);
                        activityLog.setDuration(duration);
                        activityLog.setEnd(cursorToActivityLog.getStart());
                    }
                    arrayList.add(cursorToActivityLog);
                    cursor.moveToNext();
                    // After the loop, activityLog holds the last entry, and the total row uses it.
                    activityLog = cursorToActivityLog;
                }
            } else {
                activityLog = null;
            }
            cursor.close();
            if (addTotal && arrayList.size() > 0) {
                long totalMillis = 0;
                for (ActivityLog activityLog2 : arrayList) {
                    if (!activityLog2.getDescription().equals(context.getString(R.string.activitycode_logout)) && activityLog2.getDuration() != null) {
                        totalMillis += activityLog2.getDuration().getMillis();
                    }
                }
                ActivityLog activityLog3 = new ActivityLog();
                activityLog3.setStart(activityLog != null ? activityLog.getStart() : null);
                activityLog3.setDescription(context.getString(R.string.total));
                activityLog3.setDuration(new Duration(totalMillis));
                arrayList.add(activityLog3);
            }
            return arrayList;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }

    /**
     * Example: prefix "act", 1000 ms, driver "12" and client 3 give "act_1000_12_3". The digits
     * follow the default locale.
     */
    public static String buildLogKey(Context context, String prefix, DateTime timestamp) {
        return String.format(Locale.getDefault(), "%s_%d_%s_%d", prefix, Long.valueOf(timestamp.getMillis()), PreferencesUtil.getString(context, "PREF_DRIVER_NR"), AppPreferences.getClientId(context));
    }

    /**
     * Keeps the application context, so the first caller's context decides the database helper.
     * Later contexts are ignored.
     */
    public static synchronized ActivityLogDao getInstance(Context context) {
        ActivityLogDao activityLogDao;
        synchronized (ActivityLogDao.class) {
            if (instance == null) {
                instance = new ActivityLogDao(context.getApplicationContext());
            }
            activityLogDao = instance;
        }
        return activityLogDao;
    }

    /**
     * Opened on the first call and reused for every later query and insert.
     */
    public SQLiteDatabase getDatabase() {
        if (this.database == null) {
            this.database = this.dbHelper.getWritableDatabase();
        }
        return this.database;
    }

    /**
     * Without a last known location, lat and lng are left out of the insert. Returns the new row
     * id, or -1 if SQLiteDatabase.insert fails.
     */
    public long insertActivityLog(String description, String icon, DateTime start, String code, String extra, String foreignId, String owner, int clientId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("description", description);
        contentValues.put("icon", icon);
        contentValues.put("start", DATE_FORMAT.print(start));
        contentValues.put("code", code);
        contentValues.put("client_id", Integer.valueOf(clientId));
        contentValues.put("owner", owner);
        contentValues.put("extra", extra);
        contentValues.put("foreign_id", foreignId);
        if (LocationService.getLastLocation() != null) {
            contentValues.put("lat", Double.valueOf(LocationService.getLastLocation().getLatitude()));
            contentValues.put("lng", Double.valueOf(LocationService.getLastLocation().getLongitude()));
        }
        return getDatabase().insert("activity_log", null, contentValues);
    }

    public ActivityLog getActivityLogById(Context context, long rowId) {
        // A single row has no following entry, so the returned log has no end or duration.
        Cursor rawQuery = getDatabase().rawQuery("SELECT *, rowid FROM activity_log WHERE rowid=?", new String[]{String.valueOf(rowId)});
        ArrayList<ActivityLog> readActivityLogs = readActivityLogs(context, rawQuery, false);
        return readActivityLogs.size() > 0 ? readActivityLogs.get(0) : null;
    }

    // Of the two most recent entries of the current driver and client, returns the earlier one
    public ActivityLog getLastTwoLogs(Context context) {
        // The inner query takes the two newest entries for this owner (the driver number) and
        // client. The outer query orders them oldest first, so the returned entry has its end and
        // duration set to the newest start. Example: starts at 08:00, 09:00 and 10:00 return the
        // 09:00 entry with a 1 h duration. Fewer than two rows returns null.
        String driverNr = PreferencesUtil.getString(context, "PREF_DRIVER_NR");
        String clientId = String.valueOf(AppPreferences.getClientId(context));
        Cursor rawQuery = getDatabase().rawQuery("SELECT * FROM (SELECT *, rowid FROM activity_log WHERE owner = ? AND client_id = ? ORDER BY datetime(start) DESC LIMIT 2) WHERE owner=? AND client_id=? ORDER BY datetime(start) LIMIT 2", new String[]{driverNr, clientId, driverNr, clientId});
        ArrayList<ActivityLog> readActivityLogs = readActivityLogs(context, rawQuery, false);
        if (readActivityLogs.size() == 2) {
            return readActivityLogs.get(0);
        }
        return null;
    }

    // The names the callers use for the operations above.

    public long logActivity(String description, String icon, DateTime start, String code, String extra, String foreignId, String owner, int clientId) {
        // Only delegates; nothing else happens here.
        return insertActivityLog(description, icon, start, code, extra, foreignId, owner, clientId);
    }

    public ActivityLog getActivityLog(Context context, long rowId) {
        return getActivityLogById(context, rowId);
    }
}
