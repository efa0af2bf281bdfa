package com.renravik.drivers.tms.centric

import android.content.Intent
import android.os.Looper
import backend.StandInBackend
import com.google.gson.Gson
import com.renravik.drivers.model.Config
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Job 24 for Centric: the periodic check asks the Centric back end with the stored token and, when
 * the token is refused, opens the sign-in; the position alarm queues the position for Centric.
 */
@RunWith(RobolectricTestRunner::class)
class CentricCheckTest {

    @Test
    fun checkOpensSignInOnRefusedTokenAndAlarmQueuesPosition() {
        StandInBackend.start().use { backend ->
            backend.answerJson("/v1/contractor", 401, "{}")
            val app = RuntimeEnvironment.getApplication()
            PreferencesUtil.putString(app, "bearer_token", "T1")
            AppSettings.config = Gson().fromJson("{\"centricSendPositions\":true}", Config::class.java)
            val controller = Robolectric.buildService(CentricCheckService::class.java).create()

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CentricCheckService.CHECK_INTERVAL))
            val end = System.currentTimeMillis() + 10_000
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertEquals("Bearer T1", backend.received().single().header("Authorization"))
            assertEquals(CentricLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

            app.sendBroadcast(Intent("nl.filogic.drivers.ACTION_SEND_LOCATION"))
            shadowOf(Looper.getMainLooper()).idle()
            val dao = AppDatabase.getDatabase(app).queueDao()
            val executor = Executors.newSingleThreadExecutor()
            var queued = 0
            while (queued == 0 && System.currentTimeMillis() < end + 10_000) {
                Thread.sleep(50)
                queued = executor.submit<Int> { dao.getResourceCount("centric", "POST_POSITION") }.get()
            }
            controller.destroy()
            assertEquals(1, queued)
        }
    }
}
