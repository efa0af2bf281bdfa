/*
 * Checks three parts under D2TApplication. First, LocationService.isBetterLocation with fixes that
 * differ in age or accuracy. Second, FloatWindow's fixed size together with sumWindow. Third, that
 * an AppLog entry reaches the logs table. fix builds a gps Location with the given time and
 * accuracy and a fixed speed.
 */
package com.renravik.drivers.service

import android.location.Location
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.D2TApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Location tracking: which fix counts as the better one, and the stop detection's window. */
@RunWith(RobolectricTestRunner::class)
@Config(application = D2TApplication::class)
class LocationServiceTest {

    private fun fix(time: Long, accuracy: Float): Location = Location("gps").apply {
        this.time = time
        this.accuracy = accuracy
        speed = 10f
    }

    @Test
    fun aMuchNewerFixWinsAndAnOlderOneLoses() {
        val now = System.currentTimeMillis()
        val current = fix(now, 5f)
        // A fix 45 s newer wins even at 50 m against 5 m, and one 45 s older loses even at 1 m, so
        // at this gap age decides before accuracy.
        assertTrue(LocationService.isBetterLocation(fix(now + 45_000, 50f), current))
        assertFalse(LocationService.isBetterLocation(fix(now - 45_000, 1f), current))
        // Same age: only a more accurate fix wins.
        assertTrue(LocationService.isBetterLocation(fix(now, 2f), current))
        assertFalse(LocationService.isBetterLocation(fix(now, 9f), current))
    }

    @Test
    fun theWindowKeepsOnlyTheLastValues() {
        val window = FloatWindow(3)
        listOf(1f, 2f, 3f, 4f).forEach { window.add(it) }
        assertEquals(3, window.size)
        // A capacity of 3 drops the first value, leaving 2 + 3 + 4 = 9.
        assertEquals(9f, LocationService.sumWindow(window), 0f)
    }

    @Test
    fun anAppLogEntryReachesTheLogTable() {
        AppLog.info("LocationServiceTest", "entry for the log table")
        var count = 0
        // The writer stores queued entries in the background.
        for (i in 0 until 50) {
            // Queries the table directly, every 100 ms for up to 50 rounds, until the entry shows
            // up. The count must then be exactly 1.
            AppSettings.logDao.database.rawQuery("SELECT COUNT(*) FROM logs WHERE tag = ?", arrayOf("LocationServiceTest")).use {
                it.moveToFirst()
                count = it.getInt(0)
            }
            if (count > 0) break
            Thread.sleep(100)
        }
        assertEquals(1, count)
    }
}
