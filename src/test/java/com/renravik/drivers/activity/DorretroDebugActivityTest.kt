package com.renravik.drivers.activity

import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.connection.ConnectionState2
import app.dorretro.bluetooth.FlexboxDongleStandIn
import app.remotedownload.RemoteDownloadService
import com.renravik.drivers.dorretro.service.DorretroService
import com.renravik.drivers.model.DorretroMessageDetailCategory
import nl.filogic.drivers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DorretroDebugActivityTest {

    private val address = "00:11:22:33:44:55"

    /** Runs the main looper until [done] holds (the dongle and the service work on other threads). */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // The deadline is checked on every round, so a stall fails with the name of what was
            // awaited.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * The debug screen, opened while DorretroService is connected to the dongle, shows the
     * connection state and its BT Version page; a new PIN typed in its menu's dialog goes to the
     * dongle, which answers with its version line, and the page lists that answer's PIN.
     */
    @Test
    fun setsTheDonglesPinAndShowsItsAnswer() {
        // The shadow adapter is turned on before the service tries to connect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        val socket = ShadowBluetoothDevice.newInstance(address)
            .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        FlexboxDongleStandIn(socket).start()
        val intent = Intent().putExtra(RemoteDownloadService.EXTRA_DEVICE_ADDRESS, address)
        // Created and started by hand with the address extra; get() returns the running service so
        // its state can be read.
        val service = Robolectric.buildService(DorretroService::class.java, intent).create().startCommand(0, 1).get()
        waitFor("the connection") { service.connectionState.value == ConnectionState2.CONNECTED }

        val activity = Robolectric.buildActivity(DorretroDebugActivity::class.java).setup().get()
        // Selecting by ordinal assumes the spinner lists the categories in enum order.
        activity.findViewById<Spinner>(R.id.category_spinner).setSelection(DorretroMessageDetailCategory.BT_VERSION.ordinal)
        waitFor("the connected state") { activity.findViewById<TextView>(R.id.status).text == "Status: Verbonden" }

        assertTrue(shadowOf(activity).clickMenuItem(DorretroDebugActivity.MENU_BT_PIN))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog holds exactly one EditText, and single() fails otherwise.
        views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText("4321")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor("the sent toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Commando verzonden", ShadowToast.getTextOfLatestToast())
        val list = activity.findViewById<View>(R.id.recycler_view)
        // Polls until some TextView in the list shows the new PIN.
        waitFor("the dongle's answer on the page") { "4321" in texts(list) }
        // each row: its label and the field of the answer in the version line's layout
        val rows = (list as ViewGroup).let { page -> (0 until page.childCount).map { page.getChildAt(it) } }
            .associate { it.findViewById<TextView>(R.id.description).text.toString() to it.findViewById<TextView>(R.id.value).text.toString() }
        // The rows are looked up by label, so row order does not matter. The expected values are
        // major 1, minor 4, name SQ_0001 and PIN 4321.
        assertEquals(listOf("1", "4", "SQ_0001", "4321"), listOf("Major", "Minor", "Name", "PIN").map { rows[it] })
        service.stopSelf()
    }
}
