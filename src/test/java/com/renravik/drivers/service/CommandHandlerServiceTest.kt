/*
 * Takes one cloud command from message to confirmation. CloudMessagingService stores it, the
 * started CommandHandlerService carries it out and drops it, and a confirm_cloud_command request
 * lands in the app_center queue. Every database call goes through io, which blocks on
 * Dispatchers.IO because Room refuses queries on the main thread by default.
 */
package com.renravik.drivers.service

import com.google.firebase.messaging.RemoteMessage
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Cloud commands: a cloud message for the app is stored as a cloud command; the service it
 * starts carries the command out, confirms it to the app center and drops it.
 */
@RunWith(RobolectricTestRunner::class)
class CommandHandlerServiceTest {

    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun aCloudMessageIsStoredCarriedOutConfirmedAndDropped() {
        val app = RuntimeEnvironment.getApplication()
        val db = AppDatabase.getDatabase(app)
        // Firebase Messaging hands a data message to the app's messaging service on its own worker thread.
        val message = RemoteMessage.Builder("1234@fcm.googleapis.com").setMessageId("0:1")
            .addData("id", "cc-1").addData("command", "#CMD CONFIG SET pref_test_vehicle string truck 12").build()
        val messaging = Robolectric.buildService(CloudMessagingService::class.java).create().get()
        // The message is handled on an IO thread, and the command row must exist once the call
        // returns.
        io { messaging.onMessageReceived(message) }
        assertEquals(1, io { db.cloudCommandDao().count() })

        // The started service is read back from the shadow application and must be
        // CommandHandlerService.
        val started = shadowOf(app).nextStartedService
        assertEquals(CommandHandlerService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(CommandHandlerService::class.java, started).create().startCommand(0, 1)
        val confirmed = { io { db.queueDao().getResourceCount("app_center", "confirm_cloud_command") } }
        try {
            // Runs up to 200 rounds of 25 ms, idling the main looper, until the command is gone
            // and exactly one confirmation is queued. The loop ends without failing and leaves the
            // asserts to decide.
            for (i in 0 until 200) {
                ShadowLooper.idleMainLooper()
                if (io { db.cloudCommandDao().count() } == 0 && confirmed() == 1) break
                Thread.sleep(25)
            }
        } finally {
            // Destroyed in finally, so the service stops even if a query throws.
            service.destroy()
        }
        // The CONFIG SET command stored the rest of its line, "truck 12", as the string preference
        // pref_test_vehicle.
        assertEquals("truck 12", PreferencesUtil.getString(app, "pref_test_vehicle"))
        assertEquals(0, io { db.cloudCommandDao().count() })
        assertEquals(1, confirmed())
    }
}
