/*
 * Checks the activity log DAO against a Robolectric SQLite database: activities are inserted in
 * start order and read back, and an entry's end and duration come from the start of the entry
 * after it. Each test gets the singleton through getInstance. The @After step clears both the
 * shared database handle and the DAO singleton, so the next test opens a fresh store. The totals
 * test runs its own query and hands the cursor to readActivityLogs, which adds a summary entry
 * after the activities.
 */
package com.renravik.drivers.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.renravik.drivers.model.ActivityLog;
import com.renravik.drivers.util.PreferencesUtil;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The activity log: each started activity lasts until the next one starts, and the day has a total. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLogDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A fixed start time in the default zone; the tests add whole minutes to it, so every duration
     * they expect is exact.
     */
    private static final DateTime EIGHT = new DateTime(2026, 12, 14, 8, 0);

    @After
    public void close() {
        // Both static handles are reset; a DAO kept across tests would still hold the previous
        // test's database.
        TmsDatabaseHelper.baseDatabase = null;
        ActivityLogDao.instance = null;
    }

    @Test
    public void anActivityLastsUntilTheNextStarts() {
        PreferencesUtil.getPreferences(context).edit().putString("PREF_DRIVER_NR", "42").commit();
        ActivityLogDao dao = ActivityLogDao.getInstance(context);
        // With no rows yet, getLastTwoLogs returns null rather than an empty log.
        assertNull(dao.getLastTwoLogs(context));
        dao.insertActivityLog("Driving", "{faw-truck}", EIGHT, "1", null, null, "42", 0);
        dao.insertActivityLog("Rest", "{faw-bed}", EIGHT.plusMinutes(30), "2", null, null, "42", 0);

        // The earlier of the two entries: Driving starts at 8:00 and is ended by Rest at 8:30, so
        // its duration is 30 × 60 × 1000 = 1,800,000 ms.
        ActivityLog earlier = dao.getLastTwoLogs(context);
        assertEquals("Driving", earlier.getDescription());
        assertEquals(30 * 60 * 1000L, earlier.getDuration().getMillis());
        assertEquals(EIGHT.plusMinutes(30), earlier.getEnd());
    }

    @Test
    public void theTotalSumsTheFinishedActivities() {
        ActivityLogDao dao = ActivityLogDao.getInstance(context);
        dao.getDatabase().execSQL("DELETE FROM activity_log"); // the app's start may have logged an activity
        dao.insertActivityLog("Driving", "{faw-truck}", EIGHT, "1", null, null, "42", 0);
        dao.insertActivityLog("Loading", "{faw-box}", EIGHT.plusMinutes(45), "3", null, null, "42", 0);
        dao.insertActivityLog("Rest", "{faw-bed}", EIGHT.plusMinutes(60), "2", null, null, "42", 0);

        // With the last argument true the list gets a total row after the three activities, which
        // makes four entries.
        List<ActivityLog> logs = ActivityLogDao.readActivityLogs(context,
                dao.getDatabase().rawQuery("SELECT * FROM activity_log ORDER BY start", null), true);
        assertEquals(4, logs.size());
        ActivityLog total = logs.get(3);
        assertEquals(context.getString(nl.filogic.drivers.R.string.total), total.getDescription());
        // Only finished activities count: Driving 8:00 to 8:45 (45 min) plus Loading 8:45 to 9:00
        // (15 min) make 60 min, while Rest has no later entry and adds nothing.
        assertEquals(60 * 60 * 1000L, total.getDuration().getMillis());
    }
}
