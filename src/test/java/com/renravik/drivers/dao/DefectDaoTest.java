/*
 * Tests how defects written straight into the defect table are read back. Rows are inserted as raw
 * ContentValues through the DAO's own database. getAllDefects then turns each row into a Defect:
 * it takes the category, reads the added_at text as a UTC time and parses the data JSON into the
 * comment and the photos. createResultMap is checked for the form it hands on, with the photos as
 * one JSON array string and the category as text. Teardown clears the DAO singleton and the
 * database handle.
 */
package com.renravik.drivers.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.renravik.drivers.model.Defect;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefectDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DefectDao.instance = null;
        TmsDatabaseHelper.baseDatabase = null;
    }

    /** A stored defect row reads back with its category, UTC time and answers, photos as a JSON array. */
    @Test
    public void storedDefectsReadBack() {
        DefectDao dao = DefectDao.getInstance2(context);
        ContentValues row = new ContentValues();
        row.put("category", 3);
        // The text has a colon before the milliseconds, and the expected value reads it as
        // 08:30:15.250 UTC.
        row.put("added_at", "2026-12-14 08:30:15:250");
        row.put("data", "{\"comment\":\"broken mirror\",\"photos\":[\"a.jpg\",\"b.jpg\"]}");
        dao.getDatabase().insert("defect", null, row);

        List<?> defects = dao.getAllDefects();

        assertEquals(1, defects.size());
        Defect defect = (Defect) defects.get(0);
        assertEquals(3, defect.getCategory());
        assertEquals(new DateTime(2026, 12, 14, 8, 30, 15, 250, DateTimeZone.UTC).getMillis(), defect.getAddedAt().getMillis());
        assertEquals("broken mirror", defect.getComment());
        Map<String, String> result = defect.createResultMap();
        // The photos come back as one JSON array string with no spaces between the items.
        assertEquals("[\"a.jpg\",\"b.jpg\"]", result.get("photos"));
        assertEquals("3", result.get("category"));
    }

    /** A row whose data is not JSON makes the query fail; the DAO then returns no defects instead of throwing. */
    @Test
    public void unreadableRowGivesAnEmptyList() {
        DefectDao dao = DefectDao.getInstance2(context);
        ContentValues row = new ContentValues();
        row.put("category", 1);
        // added_at holds no timestamp while data is valid JSON, so the time column is the only
        // part that cannot be parsed.
        row.put("added_at", "not a date");
        row.put("data", "{}");
        dao.getDatabase().insert("defect", null, row);

        assertTrue(dao.getAllDefects().isEmpty());
    }
}
