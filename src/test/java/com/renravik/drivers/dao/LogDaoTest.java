/*
 * Tests the log store by writing entries through insertEntry and reading them back with the filter
 * the app builds. A filter is a MultiFieldState: first and second bound the time, third holds
 * category values, result holds levels and extra holds tags, while tag is passed as the order
 * clause and count as the limit. bundleOf turns the filter into a selection string and its
 * arguments. The query helper runs them against the logs table and maps each row with
 * entryFromCursor. Nothing resets the singleton between tests, so the filter test empties the
 * table first.
 */
package com.renravik.drivers.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.os.Bundle;

import app.log.LogLevel;
import app.log.MessageCategory;
import app.logging.MultiFieldState;

import com.renravik.drivers.logging.model.LogEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app log: entries are written to the log store and read back through a filter. */
@RunWith(RobolectricTestRunner.class)
public class LogDaoTest {

    private static final DateTime NOON = new DateTime(2026, 12, 14, 12, 0, DateTimeZone.UTC);

    private static void write(LogDao dao, DateTime at, String tag, LogLevel level, MessageCategory category) {
        // The data path is left unset, and the first test expects it to read back as null.
        LogEntry entry = new LogEntry(tag, "message of " + tag, "{\"k\":1}", level, category);
        entry.setDateTime(at);
        // insertEntry gets its values from the built entry's getters, so what is stored is what
        // LogEntry holds after setDateTime.
        dao.insertEntry(entry.getDateTime(), entry.getTag(), entry.getMessage(), entry.getData(), entry.getDataPath(), entry.getSeverity(), entry.getAction());
    }

    private static List<LogEntry> query(LogDao dao, MultiFieldState params) {
        Bundle clauses = LogDao.bundleOf(params);
        List<LogEntry> entries = new ArrayList<>();
        // A count above zero becomes the LIMIT; zero or less means no limit.
        try (Cursor cursor = dao.database.query("logs", null, clauses.getString("selection"), clauses.getStringArray("selection_args"), null, null, params.tag, params.count > 0 ? String.valueOf(params.count) : null)) {
            while (cursor.moveToNext()) {
                entries.add(LogDao.entryFromCursor(cursor));
            }
        }
        return entries;
    }

    @Test
    public void anEntryIsWrittenAndReadBack() {
        LogDao dao = LogDao.getInstance(RuntimeEnvironment.getApplication());
        write(dao, NOON, "GPS", LogLevel.INFO, MessageCategory.LOG);

        MultiFieldState gps = new MultiFieldState();
        gps.extra = List.of("GPS");
        LogEntry entry = query(dao, gps).get(0);
        assertEquals("GPS", entry.getTag());
        assertEquals("message of GPS", entry.getMessage());
        assertEquals("{\"k\":1}", entry.getData());
        assertNull(entry.getDataPath());
        // The time equals NOON zone included, since Joda's DateTime equality compares the zone as
        // well as the instant.
        assertEquals(NOON, entry.getDateTime());
        // The severity is stored and read back as the level's numeric value, not as the enum.
        assertEquals(LogLevel.INFO.value, entry.getSeverity());
    }

    @Test
    public void theFilterNarrowsByTimeCategoryLevelAndTag() {
        LogDao dao = LogDao.getInstance(RuntimeEnvironment.getApplication());
        dao.database.delete("logs", null, null); // the app's own start logs here too
        write(dao, NOON.minusDays(1), "OLD", LogLevel.INFO, MessageCategory.BLUETOOTH);
        write(dao, NOON, "BT", LogLevel.WARN, MessageCategory.BLUETOOTH);
        write(dao, NOON.plusHours(1), "BT", LogLevel.DEBUG, MessageCategory.BLUETOOTH);
        write(dao, NOON.plusHours(2), "SERVER", LogLevel.WARN, MessageCategory.LOG);

        MultiFieldState today = new MultiFieldState();
        // The window runs from midnight UTC to the next midnight; OLD is a day earlier and falls
        // outside it.
        today.first = NOON.withTimeAtStartOfDay();
        today.second = NOON.withTimeAtStartOfDay().plusDays(1);
        today.third = Set.of(MessageCategory.BLUETOOTH.value);
        today.tag = "date DESC";
        // Two BT entries remain: SERVER is in category LOG and OLD lies outside the day.
        assertEquals(2, query(dao, today).size());
        // date DESC puts the 13:00 BT entry before the noon one.
        assertEquals(NOON.plusHours(1), query(dao, today).get(0).getDateTime());

        today.result = Set.of(LogLevel.WARN);
        today.third = null;
        today.extra = List.of("SERVER");
        // The filter is now level WARN and tag SERVER, with no category filter. Only the 14:00
        // SERVER entry matches; the noon BT entry is WARN but fails the tag.
        assertEquals("SERVER", query(dao, today).get(0).getTag());
        assertEquals(1, query(dao, today).size());
    }
}
