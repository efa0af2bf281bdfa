package com.renravik.drivers.tms.centric

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.collection.ArrayMap
import backend.StandInBackend
import com.google.gson.Gson
import com.renravik.drivers.model.Config
import com.renravik.drivers.model.Entity
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executors

/**
 * For Centric: the periodic check asks the Centric back end with the stored token and, when
 * the token is refused, opens the sign-in; the position alarm queues the position for Centric; a
 * Centric task whose finished status could not be built stays on the task list.
 */
@RunWith(RobolectricTestRunner::class)
class CentricCheckTest {

    @Test
    fun checkOpensSignInOnRefusedTokenAndAlarmQueuesPosition() {
        StandInBackend.start().use { backend ->
            backend.answerJson("/v1/contractor", 401, "{}")
            val app = RuntimeEnvironment.getApplication()
            PreferencesUtil.putString(app, "bearer_token", "T1")
            // Only this flag is set, so the position alarm has a reason to queue positions.
            AppSettings.config = Gson().fromJson("{\"centricSendPositions\":true}", Config::class.java)
            val controller = Robolectric.buildService(CentricCheckService::class.java).create()

            // Moves the looper's clock ahead by one check interval, so that the first scheduled
            // check runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CentricCheckService.CHECK_INTERVAL))
            val end = System.currentTimeMillis() + 10_000
            // The check's network call runs off the main thread, so the test polls for up to 10
            // seconds until the refusal has started an activity.
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            // single() also asserts that the check made exactly one request: the stored token is
            // sent as "Bearer " followed by its value.
            assertEquals("Bearer T1", backend.received().single().header("Authorization"))
            assertEquals(CentricLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

            app.sendBroadcast(Intent("nl.filogic.drivers.ACTION_SEND_LOCATION"))
            shadowOf(Looper.getMainLooper()).idle()
            val dao = AppDatabase.getDatabase(app).queueDao()
            val executor = Executors.newSingleThreadExecutor()
            var queued = 0
            // Allows a second ten-second window past the first deadline for the queue row,
            // counting the rows on a worker thread since the count is a database read.
            while (queued == 0 && System.currentTimeMillis() < end + 10_000) {
                Thread.sleep(50)
                queued = executor.submit<Int> { dao.getResourceCount("centric", "POST_POSITION") }.get()
            }
            controller.destroy()
            // Exactly one row: one broadcast must queue one position, not more.
            assertEquals(1, queued)
        }
    }

    @Test
    fun aTaskWhoseFinishCannotBeBuiltStaysOnTheList() {
        val app = RuntimeEnvironment.getApplication()
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        val config = app.assets.open("config.json").use { String(it.readBytes()) }
        // The asset config is loaded with saveEntitiesForDriver changed to false by text
        // replacement before it is parsed and installed.
        AppSettings.setConfig(AppSettings.gson.fromJson(config.replace("\"saveEntitiesForDriver\": true", "\"saveEntitiesForDriver\": false"), Config::class.java))
        // a quantity question the driver left without answers
        val json = "{\"SpecificInstructions\": {\"Questions\": {\"Question\": [{\"@sourceReference\": \"Q1\", \"@sourceType\": \"Quantity\", " +
            "\"Type\": \"AmountTotal\", \"Options\": {\"Option\": [{\"Label\": \"Pallets\"}]}}]}}}"
        val task = Entity("C1", "commissioner", "Laden")
        // The question has an empty answer set, which the finish step cannot turn into a status.
        task.meta = ArrayMap<String, String>().apply { put("JSON", json); put("SpecificInstructions", "{}") }
        // Stored under driver 1001, the number saved in preferences above, so loadList finds it.
        AppSettings.entityDao.insert(task, "1001", 0)
        val intent = Intent(app, CentricTaskDetailActivity::class.java)
            .putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", "C1")
            .putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", "commissioner")
        val activity = Robolectric.buildActivity(CentricTaskDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() also asserts that the screen shows exactly one stop fragment.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CentricTaskDetailActivity.SingleStopFragment>().single()

        // Gives the fragment the result that the finish screen returns for C1, so the fragment
        // tries to build the finished status.
        fragment.onActivityResult(45672, Activity.RESULT_OK, Intent()
            .putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", "C1")
            .putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", "commissioner"))
        shadowOf(Looper.getMainLooper()).idle()

        // Reloads the list from storage, so the check sees the stored state rather than what was
        // shown before.
        activity.loadList()
        assertTrue(activity.entities.any { it.foreignId == "C1" })
    }
}
