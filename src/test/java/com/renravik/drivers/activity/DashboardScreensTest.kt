/*
 * Exercises the dashboard's screens under Robolectric. mainScreen stores a driver number, IMEI and
 * client id, sets up MainActivity, and keeps its controller in screens for teardown. Most tests
 * press a dashboard button by its code and then run the main looper for 300 ms, because the
 * fragment in content_fragment is swapped in after a delay. queued() reads back the lines waiting
 * for the server from QueueDao. The process-wide LocalBroadcastManager is replaced before each
 * test, and the database helper and DAO singletons are nulled after it.
 */
package com.renravik.drivers.activity

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.DialogInterface
import android.content.Intent
import android.widget.GridView
import androidx.appcompat.app.AlertDialog
import app.ui.ActivityCodesFragment
import app.remotedownload.RemoteDownloadService
import app.ui.ConnectToFlexboxFragment
import app.ui.MultiTypeAdapter
import com.renravik.drivers.dorretro.service.DorretroService
import app.ui.StopsListFragment
import com.renravik.drivers.dao.ActivityLogDao
import com.renravik.drivers.dao.CheckoutDao
import com.renravik.drivers.dao.EntityDao
import com.renravik.drivers.dao.QueueDao
import com.renravik.drivers.dao.TmsDatabaseHelper
import com.renravik.drivers.model.DashboardButton
import com.renravik.drivers.model.Entity
import com.renravik.drivers.model.jsonmessage.JsonDataMessage
import com.renravik.drivers.enums.DiffType
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import com.renravik.drivers.tms.filogic.talberia.TalbeRiaStopDetailActivity
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * An activity code picked on the codes screen is started and queued to the server;
 * the trips screen lists the stored trip with its stops and a tap opens the stop detail;
 * cancelling a charter trip finishes it and goes back to sign-in; the Flexbox screen's scan
 * lists a dongle in range (and no other device) and a tap pairs it; every screen code of the
 * dashboard opens its screen, and the status block's icons open the activity log and the codes.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<org.robolectric.android.controller.ActivityController<MainActivity>>()

    /**
     * Screens that earlier test classes left open still listen on the process-wide local broadcast
     * manager, and a main-screen broadcast would recreate them; these tests start with a fresh one.
     */
    @Before
    fun freshLocalBroadcasts() {
        // Sets the static singleton field to null; the receiver is null because the field is
        // static. The next getInstance then creates a manager with no leftover receivers.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /** The main screens go (their receivers with them) and the stores are opened afresh by the next test. */
    @After
    fun close() {
        // Each recorded main screen goes through pause, stop and destroy in lifecycle order.
        screens.forEach { it.pause().stop().destroy() }
        // Clearing the cached helper and every DAO instance makes the next getInstance calls
        // create new ones.
        TmsDatabaseHelper.baseDatabase = null
        EntityDao.instance = null
        CheckoutDao.instance = null
        ActivityLogDao.instance = null
        QueueDao.instance = null
    }

    private fun mainScreen(): MainActivity {
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        PreferencesUtil.putString(app, "PREF_IMEI", "356938035643809")
        AppPreferences.setClientId(app, 7)
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }.get()
    }

    /**
     * Reads the text of at most 100 queued messages, starting at offset 0.
     */
    private fun queued(): List<String> = QueueDao.getInstance(app).getMessages(100, 0).map { it.message }

    @Test
    fun aPickedActivityCodeStartsAndIsQueuedToTheServer() {
        val activity = mainScreen()
        // Button code 1 opens the activity codes screen, which the cast below relies on.
        activity.openButtonByCode(1)
        // The screen is swapped in 250 ms after the button.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_fragment) as ActivityCodesFragment
        val grid = fragment.binding.group as GridView
        // The adapter position of code 20. If the code were missing this would be -1 and the click
        // would fail.
        val loading = fragment.codes.indexOfFirst { (it as com.renravik.drivers.model.Code).code == 20 }

        grid.performItemClick(grid, loading, 0L)
        ShadowLooper.idleMainLooper()

        assertEquals(20, AppSettings.getCurrentCode(app).code)
        // The queue is printed on failure. A status line for code 20 begins "#STS" and holds
        // ",20,".
        assertTrue(queued().toString(), queued().any { it.startsWith("#STS") && it.contains(",20,") })
    }

    /** The JSON activity line's header holds the XOR of its JSON text's bytes as two hex digits, also for a dossier in non-ASCII text. */
    @Test
    fun theJsonActivityLineCarriesATwoDigitChecksum() {
        // The place name begins with U+2019, which takes three bytes in UTF-8, so the checksum is
        // over encoded bytes rather than characters.
        val line = JsonDataMessage.buildActivityMessage(app, DiffType.JSON_IN_TABLE, DateTime(), 20, "\u2019s-Hertogenbosch", null).toString()
        // With limit 4 the JSON text stays whole in parts[3], even though it contains commas.
        val parts = line.split(",", limit = 4)

        // Each byte is masked to 0..255 because Kotlin bytes are signed, then XORed into the total
        // and printed as two zero-padded lowercase hex digits. For example, the bytes 0x7b and
        // 0x7d give "06".
        assertEquals("%02x".format(parts[3].toByteArray().fold(0) { acc, byte -> acc xor (byte.toInt() and 0xff) }), parts[2])
    }

    @Test
    fun aLongPressedCodeCorrectsTheActivityOnce() {
        // Stores the driver and client settings, with a main screen running beside the codes
        // screen.
        mainScreen()
        // the correcting screen of the codes, held on the loading code just past the long-press time, then released
        val screen = Robolectric.buildActivity(ActivityCodesActivity::class.java,
            Intent(app, ActivityCodesActivity::class.java).putExtra("nl.filogic.drivers.EDIT_ACTIVITY", true)).setup().get()
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<ActivityCodesFragment>().single()
        val grid = fragment.binding.group as GridView
        // getChildAt indexes only the laid-out children, so the adapter position is shifted by the
        // first visible position.
        val tile = grid.getChildAt(fragment.codes.indexOfFirst { (it as com.renravik.drivers.model.Code).code == 20 } - grid.firstVisiblePosition)
        val x = tile.left + tile.width / 2f
        val y = tile.top + tile.height / 2f
        // The queue size taken beforehand means only lines added by this gesture are counted.
        val before = queued().size
        val down = android.os.SystemClock.uptimeMillis()
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        // The looper advances by the tap timeout plus the long-press timeout plus a 100 ms margin,
        // so the long press fires while the finger is still down.
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getTapTimeout() + android.view.ViewConfiguration.getLongPressTimeout() + 100L, TimeUnit.MILLISECONDS)
        // The release uses the same down time, ending the same gesture. A click on release must
        // not send a second status line.
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()

        val sent = queued().drop(before)
        assertEquals(sent.toString(), 1, sent.count { it.startsWith("#STS") && it.contains(",20,") })
    }

    @Test
    fun everyScreenCodeOfTheDashboardOpensItsScreen() {
        val activity = mainScreen()
        // Codes 4, 5, 7, 12, 13, 15, 16, 21, 23, 24, 31 and up open an app, an activity or a dialog.
        for (code in listOf(0, 1, 2, 3, 6, 8, 9, 10, 11, 14, 18, 22, 26, 27)) {
            // Returns true when the code is handled as a screen shown in the content area.
            assertTrue(activity.showFragmentForButton(DashboardButton(code, "faw-truck", "")))
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            val screen = activity.supportFragmentManager.findFragmentById(R.id.content_fragment)!!
            // The failure message names the code and the fragment class that was shown instead.
            assertTrue("code $code: ${screen.javaClass.simpleName}", screen.isResumed)
        }
    }

    @Test
    fun theStatusBlocksHistoryIconOpensTheActivityLogAndItsActivityIconTheCodes() {
        val activity = mainScreen()
        // The code-0 screen is shown first so the status block is on view.
        activity.showFragmentForButton(DashboardButton(0, "faw-truck", ""))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

        // the standard layout shows the status block
        assertTrue(AppPreferences.isStandardLayout(app))
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(activity.findViewById<android.view.View>(R.id.activity_icon).isShown)
        activity.findViewById<android.view.View>(R.id.activity_history_button).performClick()
        // The history button starts an activity at once. The activity icon swaps a fragment, which
        // is why the looper runs afterwards.
        assertEquals(ActivityLogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<android.view.View>(R.id.activity_icon).performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_fragment) is ActivityCodesFragment)
    }

    @Test
    fun aTapOnTheActivityOrTripsNotificationOpensItsScreen() {
        val activity = mainScreen()
        activity.showFragmentForButton(DashboardButton(0, "faw-truck", ""))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

        // The notifications open the main screen on view again (single top), with their action.
        screens.last().newIntent(Intent(app, MainActivity::class.java).setAction("nl.filogic.drivers.ACTION_OPEN_ACTIVITY_SELECT"))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_fragment) is ActivityCodesFragment)
        screens.last().newIntent(Intent(app, MainActivity::class.java).setAction("nl.filogic.drivers.ACTION_OPEN_MANIFEST"))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_fragment) is StopsListFragment)
    }

    /** The trips screen with trip T1 and its open stop S1 stored for driver 1001. */
    private fun tripsScreen(): Pair<MainActivity, StopsListFragment> {
        val dao = EntityDao.getInstance(app)
        val trip = Entity("T1", "Trip", "Rit 1").also {
            it.setModifiedAt(DateTime())
            it.setMeta(androidx.collection.ArrayMap<String, String>().apply { put("id", "42"); put("name", "Rit 1") })
        }
        // insert returns the trip's id, which becomes the stop's parent. Driver 1001 and client 7
        // match what mainScreen stores.
        val tripId = dao.insert(trip, "1001", 7)
        val stop = Entity("S1", "Stop", "Dorpstraat 1").also { it.setParentId(tripId); it.setRank(1); it.setModifiedAt(DateTime()) }
        dao.insert(stop, "1001", 7)
        val activity = mainScreen()

        // Button code 2 opens the trips list.
        activity.showFragmentForButton(DashboardButton(2, "faw-truck", "Ritten"))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_fragment) as StopsListFragment
        // The list is read on the IO dispatcher and shown on the main thread.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (fragment.entityGroups.size == 2) break
            Thread.sleep(20)
        }
        return Pair(activity, fragment)
    }

    @Test
    fun theTripsScreenListsTheStoredTripAndATapOpensTheStop() {
        val (activity, fragment) = tripsScreen()
        // One group for trip T1 and one for its stop S1.
        assertEquals(2, fragment.entityGroups.size)

        val list = fragment.listView
        // Row 1 is the stop. The adapter's view for that row is passed in as the clicked view.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1L)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(TalbeRiaStopDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("S1", detail.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID"))
    }

    @Test
    fun aTripWithAnOpenStopIsNotEnded() {
        val (_, fragment) = tripsScreen()
        val list = fragment.listView
        // Row 0 is the trip row, and its end button is pressed.
        list.adapter.getView(0, null, list).findViewById<android.view.View>(R.id.btn_end).performClick()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.dialog_trips_unfinished_stops_message), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // No ManifestState answer was stored, so the trip was not ended.
        assertEquals(null, AppSettings.answerDao.getValueFor("T1", "Trip", "ManifestState"))
    }

    @Test
    fun cancellingTheCharterTripFinishesItAndReturnsToSignIn() {
        // A charter device's trip is numbered by its mobile id.
        AppPreferences.setMobileId(app, "CH-4711")
        val activity = mainScreen()

        // Code 31 shows its confirmation dialog at once, so no 300 ms wait is needed before
        // reading it.
        activity.showFragmentForButton(DashboardButton(31, "faw-times", "Rit annuleren"))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(FilogicLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // The driver number is gone. A null value counts as empty.
        assertEquals("", PreferencesUtil.getString(app, "PREF_DRIVER_NR") ?: "")
    }

    @Test
    fun theFlexboxScanListsOnlyADongleInRangeAndATapPairsIt() {
        PreferencesUtil.putString(app, "PREF_VEHICLE_ID", "5")
        val activity = mainScreen()
        activity.showFragmentForButton(DashboardButton(18, "faw-bluetooth", "Flexbox"))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_fragment) as ConnectToFlexboxFragment
        // Opening the Flexbox screen starts Bluetooth discovery.
        assertTrue(app.getSystemService(BluetoothManager::class.java).adapter.isDiscovering)

        // The discovery reports each device in range, as Android does: the dongle and a headset.
        val devices = listOf("00:11:22:33:44:55" to "SQ_0001", "00:11:22:33:44:66" to "Headset").map { (address, name) ->
            ShadowBluetoothDevice.newInstance(address).also {
                shadowOf(it).setName(name)
                shadowOf(it).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
                // Each device is reported through an ACTION_FOUND broadcast carrying it as
                // EXTRA_DEVICE.
                app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, it))
            }
        }
        val list = fragment.binding!!.subtitleView as androidx.recyclerview.widget.RecyclerView
        // the scan's flow takes the devices off the main thread and shows the list on it
        repeat(250) { if ((list.adapter as MultiTypeAdapter).currentList.isEmpty() || list.visibility != android.view.View.VISIBLE) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20) } }
        // Only the SQ_0001 dongle is listed; the headset is left out.
        assertEquals(listOf(devices[0]), (list.adapter as MultiTypeAdapter).currentList)
        assertEquals(android.view.View.VISIBLE, list.visibility)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.connectButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("00:11:22:33:44:55", AppSettings.deviceStore.getDeviceAddress(5L))
        // Takes started services off the queue until DorretroService is found, and checks that it
        // was given the dongle's address.
        val service = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == DorretroService::class.java.name }
        assertEquals("00:11:22:33:44:55", service.getStringExtra(RemoteDownloadService.EXTRA_DEVICE_ADDRESS))
    }
}
