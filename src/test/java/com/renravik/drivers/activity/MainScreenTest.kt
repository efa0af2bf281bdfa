package com.renravik.drivers.activity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.renravik.drivers.dao.ActivityLogDao
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Job 8: the main screen with its drawer of dashboard buttons; job 32: a partner-app button opens
 * that app (or says it is missing); job 10: the activity log of a day.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun loggedIn() {
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        PreferencesUtil.putString(app, "PREF_IMEI", "356938035643809")
        AppPreferences.setClientId(app, 7)
    }

    @Test
    fun activityLogOfADayListsTheCodesWithATotal() {
        loggedIn()
        val dao = ActivityLogDao.getInstance(app)
        val today = DateTime().withTimeAtStartOfDay()
        dao.insertActivityLog("Driving", "gmd-local-shipping", today.plusHours(8), "10", null, null, "1001", 7)
        dao.insertActivityLog("Rest", "gmd-hotel", today.plusHours(9).plusMinutes(30), "20", null, null, "1001", 7)
        dao.insertActivityLog("Other driver", "gmd-hotel", today.plusHours(10), "20", null, null, "2002", 7)

        val logs = ActivityLogActivity.readLogs(app, today)

        // The two codes of driver 1001 and the total: driving lasted until rest began (90 min).
        assertEquals(3, logs.size)
        assertEquals(90L * 60_000, logs[0].duration.millis)
        assertEquals(app.getString(R.string.total), logs[2].description)
    }
}
