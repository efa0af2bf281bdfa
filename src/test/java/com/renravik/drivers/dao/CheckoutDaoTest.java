/*
 * Tests the checkout DAO, which keeps answers per entity id, entity type and key. setAnswer and
 * putAnswer write the same key. getAnswer and getValue read one value, getAnswers returns a
 * filtered map and loadEntityValues returns every row. deleteAnswers clears an entity's answers
 * but keeps its arrival. As in the other DAO tests, the database handle and the singleton are
 * reset after each test.
 */
package com.renravik.drivers.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.renravik.drivers.util.PreferencesUtil;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The checkout store: the answers and states saved per entity, which the stop screens read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckoutDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        TmsDatabaseHelper.baseDatabase = null;
        CheckoutDao.instance = null;
    }

    @Test
    public void anAnswerIsStoredOncePerKeyAndReadBack() {
        CheckoutDao dao = CheckoutDao.getInstance(context);
        dao.setAnswer("S1", "stop", "arrival", "10:00");
        // A second write to the same entity, type and key replaces the value, so the table still
        // holds a single row.
        dao.putAnswer("S1", "stop", "arrival", "10:05");
        assertEquals("10:05", dao.getAnswer("S1", "stop", "arrival"));
        assertEquals(1, dao.count());
        // Another entity id gives null, not an empty string.
        assertNull(dao.getValue("S2", "stop", "arrival"));
    }

    @Test
    public void internalKeysAreLeftOutAndClearingKeepsTheArrival() {
        PreferencesUtil.getPreferences(context).edit().putString("PREF_DRIVER_NR", "42").commit();
        CheckoutDao dao = CheckoutDao.getInstance(context);
        dao.setAnswer("S1", "stop", "arrival", "10:00");
        dao.setAnswer("S1", "stop", "code", "1");
        dao.setAnswer("S1", "stop", "code~label", "Done");

        // With true, the key containing ~ is left out, so two of the three keys come back, code
        // among them; loadEntityValues with false still returns all three rows.
        Map<String, String> answers = dao.getAnswers("S1", "stop", true);
        assertEquals(2, answers.size());
        assertEquals("1", answers.get("code"));
        assertEquals(3, dao.loadEntityValues("S1", "stop", false).size());

        // deleteAnswers removes code but leaves arrival in place.
        dao.deleteAnswers("S1", "stop");
        assertEquals("10:00", dao.getAnswer("S1", "stop", "arrival"));
        assertNull(dao.getAnswer("S1", "stop", "code"));
    }
}
