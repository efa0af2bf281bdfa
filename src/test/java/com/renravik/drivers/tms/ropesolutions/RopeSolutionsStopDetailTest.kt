/*
 * Seeds the entity store with one trip and a single stop under it for driver 1001, starts the stop
 * detail activity for that stop under Robolectric and taps tiles of the fragment's GridView. After
 * each step it idles the main looper and reads the message queue afresh. The sign-off runs through
 * QuestionnaireActivity, whose result the test hands back itself before it checks that the trip
 * row is gone and the activity is finishing.
 */
package com.renravik.drivers.tms.ropesolutions

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.GridView
import androidx.collection.ArrayMap
import com.renravik.drivers.activity.BaseDetailActivity
import com.renravik.drivers.dao.QueueDao
import com.renravik.drivers.model.Entity
import com.renravik.drivers.questions.QuestionnaireActivity
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * For RopeSolutions: on a stop's detail the arrival queues a start-task message for
 * the server; the sign-off questionnaire's result queues the sign-off message and, with no stop
 * left open, finishes the trip.
 */
@RunWith(RobolectricTestRunner::class)
class RopeSolutionsStopDetailTest {

    @Test
    fun arrivalAndSignOffAreQueuedAndTheLastStopFinishesTheTrip() {
        val context = RuntimeEnvironment.getApplication()
        // Stored before the activity starts; the same 1001 is the owner passed to both inserts and
        // to the final lookup.
        PreferencesUtil.putString(context, "PREF_DRIVER_NR", "1001")
        val dao = AppSettings.entityDao
        // The value insert returns becomes the stop's parentId, which places the stop under this
        // trip.
        val trip = dao.insert(Entity("T1", "ritlijst", "Rit 1"), "1001", 0)
        val stop = Entity("R1", "stop", "Boerderij")
        stop.parentId = trip
        stop.rank = 1
        // The sign-off message must later contain this TAG value, tag-7.
        stop.meta = ArrayMap<String, String>().apply { put("ADDRESS_TYPE", "Laden"); put("TAG", "tag-7") }
        dao.insert(stop, "1001", 0)

        val intent = Intent(context, RopeSolutionsStopDetailActivity::class.java)
            .putExtra(BaseDetailActivity.EXTRA_PARENT_FOREIGN_ID, "R1")
            .putExtra(BaseDetailActivity.EXTRA_PARENT_FLAG, "stop")
            .putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", "R1")
            .putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", "stop")
        val activity = Robolectric.buildActivity(RopeSolutionsStopDetailActivity::class.java, intent).setup().get()
        // Runs what the start posted to the main looper, so the fragment lookup below sees a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if there is no StopDetailFragment or more than one.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RopeSolutionsStopDetailActivity.StopDetailFragment>().single()
        val grid = fragment.binding.bodyView as GridView
        // Evaluated anew on each call, so every assertion sees the queue at that moment; the whole
        // list is the failure message.
        val queued = { QueueDao.getInstance(context).getMessages(100, 0).map { it.message } }

        // the arrival tile, then the finish tile
        grid.performItemClick(null, 0, 0L)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(queued().toString(), queued().any { it.contains("StartTaskMessage") && it.contains("R1") })

        grid.performItemClick(null, 2, 0L)
        // Position 2 must start an activity for a result, and its intent must name
        // QuestionnaireActivity.
        val questionnaire = shadowOf(activity).nextStartedActivityForResult
        assertEquals(QuestionnaireActivity::class.java.name, questionnaire.intent.component!!.className)
        // Answers RESULT_OK for stop R1 through the same two extras the activity itself was
        // started with.
        shadowOf(activity).receiveResult(questionnaire.intent, Activity.RESULT_OK, Intent()
            .putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", "R1")
            .putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", "stop"))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(queued().toString(), queued().any { it.contains("SignOffMessage") && it.contains("tag-7") })
        // Nothing may be found for T1, ritlijst and 1001 once the only stop is signed off.
        assertNull(dao.findByKeys(0, "T1", "ritlijst", "1001"))
        assertTrue(activity.isFinishing)
    }
}
