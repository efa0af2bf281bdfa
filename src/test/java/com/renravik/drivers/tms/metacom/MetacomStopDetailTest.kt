package com.renravik.drivers.tms.metacom

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArrayMap
import com.renravik.drivers.activity.BaseDetailActivity
import com.renravik.drivers.model.Entity
import com.renravik.drivers.util.AppSettings
import nl.filogic.drivers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 11 for Metacom: a work order's stop opens in its detail screen; its GPS button wants the arrival first. */
@RunWith(RobolectricTestRunner::class)
class MetacomStopDetailTest {

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun theStopShowsItsWorkOrderAndTheGpsButtonAsksForTheArrival() {
        val context = RuntimeEnvironment.getApplication()
        val dao = AppSettings.entityDao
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

        val shown = views(activity.window.decorView)
        val texts = shown.filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), texts.any { it.contains("WO-42") })

        shown.first { it is TextView && it.text.toString() == "GPS" }.let { gps ->
            // the row's action button sits beside the label
            generateSequence(gps) { it.parent as? View }
                .firstNotNullOf { row -> views(row).firstOrNull { it.hasOnClickListeners() && it.visibility == View.VISIBLE } }
                .performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.toast_trips_set_arrival_first), ShadowToast.getTextOfLatestToast())
    }
}
