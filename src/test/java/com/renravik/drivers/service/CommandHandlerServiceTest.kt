package com.renravik.drivers.service

import app.storage.CloudCommandEntity
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Job 25 (cloud commands): the service that the main screen starts carries out a stored cloud command, confirms it to the app center and drops it. */
@RunWith(RobolectricTestRunner::class)
class CommandHandlerServiceTest {

    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun aStoredCloudCommandIsCarriedOutConfirmedAndDropped() {
        val app = RuntimeEnvironment.getApplication()
        val db = AppDatabase.getDatabase(app)
        io { db.cloudCommandDao().insert(CloudCommandEntity(System.currentTimeMillis(), "cc-1", "#CMD CONFIG SET pref_test_vehicle string truck 12")) }

        val service = Robolectric.buildService(CommandHandlerService::class.java).create()
        val confirmed = { io { db.queueDao().getResourceCount("app_center", "confirm_cloud_command") } }
        try {
            for (i in 0 until 200) {
                ShadowLooper.idleMainLooper()
                if (io { db.cloudCommandDao().count() } == 0 && confirmed() == 1) break
                Thread.sleep(25)
            }
        } finally {
            service.destroy()
        }
        assertEquals("truck 12", PreferencesUtil.getString(app, "pref_test_vehicle"))
        assertEquals(0, io { db.cloudCommandDao().count() })
        assertEquals(1, confirmed())
    }
}
