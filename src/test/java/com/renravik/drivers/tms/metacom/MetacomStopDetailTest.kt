/*
 * Opens a stop's detail screen from entities stored through AppSettings.entityDao and acts on the
 * tiles and buttons it shows. The first test checks that the work order code is shown, and that
 * the GPS row's button, found by walking up from its label, refuses with a toast before arrival.
 * The other two tests start work order W1, tap the arrival tile (0) and the finish tile (2). They
 * then check either the queued trip data or that the active stop is cleared. After each test the
 * DAO and database singletons are reset, because they would otherwise hold stores of the previous
 * test's application.
 */
package com.renravik.drivers.tms.metacom

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.collection.ArrayMap
import app.stop.StopDetailFragment
import com.google.gson.JsonParser
import com.renravik.drivers.activity.BaseDetailActivity
import com.renravik.drivers.dao.CheckoutDao
import com.renravik.drivers.dao.EntityDao
import com.renravik.drivers.dao.TmsDatabaseHelper
import com.renravik.drivers.model.Entity
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * For Metacom: a work order's stop opens in its detail screen; its GPS button wants
 * the arrival first; its sign-off queues the stop's trip data (type 103) for FleetControl.
 */
@RunWith(RobolectricTestRunner::class)
class MetacomStopDetailTest {

    /** The stores are opened afresh by the next test's app. */
    @After
    fun freshStores() {
        TmsDatabaseHelper.baseDatabase = null
        EntityDao.instance = null
        CheckoutDao.instance = null
    }

    /**
     * Flattens the view tree depth-first, root first, so the tests can search every view the
     * window shows.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun theStopShowsItsWorkOrderAndTheGpsButtonAsksForTheArrival() {
        val context = RuntimeEnvironment.getApplication()
        val dao = AppSettings.entityDao
        // The returned row id becomes the stop's parent, linking the stop to the work order.
        val order = dao.insert(Entity("W1", "WorkOrder", "Order 1"), "device", 0)
        val stop = Entity("S1", "Task", "Stop 1")
        stop.parentId = order
        stop.rank = 1
        stop.meta = ArrayMap<String, String>().apply {
            put("WorkOrderCode", "WO-42")
            put("AddressCity", "Utrecht")
        }
        dao.insert(stop, "device", 0)

        val intent = Intent(context, MetacomStopDetailActivity::class.java)
            // the stop list passes the tapped stop; the pages are the stops that share its work order
            .putExtra(BaseDetailActivity.EXTRA_PARENT_FOREIGN_ID, "S1")
            .putExtra(BaseDetailActivity.EXTRA_PARENT_FLAG, "Task")
            .putExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", "device")
            .putExtra("nl.filogic.drivers.EXTRA_CLIENT_ID", 0)
            .putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", "S1")
            .putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", "Task")
        val activity = Robolectric.buildActivity(MetacomStopDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Searching the decor view covers every fragment and page in the window.
        val shown = views(activity.window.decorView)
        val texts = shown.filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), texts.any { it.contains("WO-42") })

        // Walks from the GPS label up through its parents and takes the first ancestor whose
        // subtree holds a visible view with a click listener; this finds the row's action button
        // without depending on its id.
        shown.first { it is TextView && it.text.toString() == "GPS" }.let { gps ->
            // the row's action button sits beside the label
            generateSequence(gps) { it.parent as? View }
                .firstNotNullOf { row -> views(row).firstOrNull { it.hasOnClickListeners() && it.visibility == View.VISIBLE } }
                .performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The arrival has not been stamped, so the GPS button must answer with this toast.
        assertEquals(activity.getString(R.string.toast_trips_set_arrival_first), ShadowToast.getTextOfLatestToast())
    }

    /** Stores work order W1 for the device's driver, started by the driver, and gives its row id. */
    private fun startedWorkOrderW1(): Long {
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "PREF_DRIVER_NR", "device")
        val order = AppSettings.entityDao.insert(Entity("W1", "WorkOrder", "Order 1"), "device", 0)
        // A start_time answer on W1 marks the work order as started.
        AppSettings.answerDao.putAnswer("W1", "WorkOrder", "start_time", DateTime().toString())
        return order
    }

    /** Opens stop S1's detail screen and gives its grid of tiles. */
    private fun detailGridOfStopS1(context: Context): GridView {
        val intent = Intent(context, MetacomStopDetailActivity::class.java)
            .putExtra(BaseDetailActivity.EXTRA_PARENT_FOREIGN_ID, "S1")
            .putExtra(BaseDetailActivity.EXTRA_PARENT_FLAG, "Task")
            .putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", "S1")
            .putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", "Task")
        val activity = Robolectric.buildActivity(MetacomStopDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<StopDetailFragment>().single().binding.bodyView as GridView
    }

    @Test
    fun signingOffTheStopQueuesItsTripDataForFleetControl() {
        val context = RuntimeEnvironment.getApplication()
        val dao = AppSettings.entityDao
        val order = startedWorkOrderW1()
        // its stop has an activity still to do
        val stop = Entity("S1", "Task", "Stop 1").apply { parentId = order; rank = 1 }
        // The inner insert stores S1 and returns its row id, which becomes the parent of activity
        // A1.
        dao.insert(Entity("A1", "Activity", "Lossen").apply { parentId = dao.insert(stop, "device", 0) }, "device", 0)

        val grid = detailGridOfStopS1(context)
        // the arrival tile, then the finish tile
        grid.performItemClick(null, 0, 0L)
        shadowOf(Looper.getMainLooper()).idle()
        // Tile 2 is the finish tile; the stop still has activity A1 open.
        grid.performItemClick(null, 2, 0L)

        val queued = runBlocking {
            // Waits until the fleet_control queue emits a row; filterNotNull skips the empty
            // state, and withTimeout fails the test with a TimeoutCancellationException after ten
            // seconds.
            withTimeout(10_000) { AppDatabase.getDatabase(context).queueDao().getNextInQueue("fleet_control").filterNotNull().first() }
        }
        val request = JsonParser.parseString(queued.data).asJsonObject
        assertEquals("TripData", request["type"].asString)
        // MessageType is read as a string, so "103" must be sent as the string form.
        assertEquals("103", request["data"].asJsonObject["Event"].asJsonObject["MessageType"].asString)
    }

    @Test
    fun theSignedOffStopIsNoLongerTheActiveStop() {
        val context = RuntimeEnvironment.getApplication()
        val dao = AppSettings.entityDao
        val order = startedWorkOrderW1()
        dao.insert(Entity("S1", "Task", "Stop 1").apply { parentId = order; rank = 1 }, "device", 0)

        val grid = detailGridOfStopS1(context)
        // the arrival makes the stop the active one; its sign-off, the only one at the address, releases it
        grid.performItemClick(null, 0, 0L)
        shadowOf(Looper.getMainLooper()).idle()
        // After the arrival, the stop's foreign id is stored as the active stop.
        assertEquals("S1", PreferencesUtil.getString2(context, "PREF_ACTIVE_STOP"))
        grid.performItemClick(null, 2, 0L)
        shadowOf(Looper.getMainLooper()).idle()
        // The check accepts either a removed key or an empty value.
        assertTrue(PreferencesUtil.getString2(context, "PREF_ACTIVE_STOP").isNullOrEmpty())
    }
}
