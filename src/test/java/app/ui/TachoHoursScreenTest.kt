/*
 * Tests the hours screen from both of its sources. The first test answers the hours request from a
 * local HTTP back end and checks the continuous times and the week rows. The second connects a
 * dongle with the tacho-times profile through the real dongle service and checks that its reported
 * times reach the same screen. Both open the screen through the main activity's dashboard button
 * 10. Both poll the main looper, since the data arrives from other threads.
 */
package app.ui

import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.databinding.AbstractTachoHoursBinding
import app.databinding.TachoHoursBinding3
import app.webservice.RealizationSyncService
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import app.dorretro.bluetooth.FlexboxDongleStandIn
import app.download.remote.DorretroRepository
import app.tacho.ValrotixStatus
import app.remotedownload.RemoteDownloadService
import com.renravik.drivers.dorretro.service.DorretroService
import app.connection.ConnectionState2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.joda.time.DateTime
import backend.StandInBackend
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.model.DashboardButton
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.util.UUID
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The driving and rest hours screen (dashboard code 10) shows the driver card's hours
 * from the back end (the stand-in): the continuous driving time left and the next break, and one
 * row per day of the week. The main API's client puts the signed-in user's token on each call
 * (AuthInterceptor): without a signed-in driver the request fails before it is sent.
 */
@RunWith(RobolectricTestRunner::class)
class TachoHoursScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes one instance per test method, so each test gets its own back end, which close
     * shuts down.
     */
    private val backend = StandInBackend.start()
    private var screen: ActivityController<MainActivity>? = null

    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
        // Signing out leaves the next test with no signed-in user unless it signs in itself.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
        backend.close()
        // the tacho status store outlives the test (one store a process): a status kept here would hide the back end's
        runBlocking { DorretroRepository.getInstance(app).bufferStore.updateData { ValrotixStatus.getDefaultInstance() } }
    }

    @Test
    fun theScreenShowsTheDriverCardsHoursFromTheBackEnd() {
        // The times are in milliseconds. 5400000 is 90 minutes, shown as 01:30, and 2700000 is 45
        // minutes, shown as 00:45. The first day's 16200000 is 270 minutes, shown as 04:30 in its
        // row.
        backend.answerJson("/main-api/api/TachoHours", 200, "{\"status\":\"ok\",\"data\":{\"card\":\"NB0000001\"," +
            "\"rem_c_drive_time\":5400000,\"needed_break_4_5_hours\":2700000,\"rem_d_drive_time\":32400000," +
            "\"week_statistics\":[{\"date\":\"2026-12-14\",\"drive\":16200000,\"rest\":3600000,\"work\":1800000}," +
            "{\"date\":\"2026-12-15\",\"drive\":7200000,\"rest\":0,\"work\":0}]}}")
        // The app's start built the main API's client before the stand-in was up.
        com.renravik.drivers.net.ApiService.mainApi = null
        // Both singletons are cleared by reflection so they are made again for this test's
        // application instead of being kept from an earlier test in the same process.
        RealizationSyncService::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        PreferencesUtil.putString(app, "PREF_DRIVER_CARD1_ID", "NB0000001")
        AppPreferences.setClientId(app, 7)
        com.google.firebase.auth.FirebaseAuth.getInstance().signInWithCustomToken("driver-token")
        // WorkManager can be initialized only once per process and throws on a second call, hence
        // the check.
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen!!.get()

        activity.showFragmentForButton(DashboardButton(10, "faw-truck", ""))
        // Idling with a duration also moves the shadow clock 300 ms, so main-thread work posted
        // with a delay up to that long runs as well.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content_fragment) as TachoHoursFragment
        val week = fragment.binding!!.button as AbstractTachoHoursBinding
        // The hours are fetched on the IO dispatcher and shown on the main thread.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (week.weekLayout.childCount == 2) break
            Thread.sleep(20)
        }
        // The bindings are redrawn on the next frame.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

        val continuous = fragment.binding!!.linearLayout as TachoHoursBinding3
        // Exactly one hours request must have reached the back end; on failure the message lists
        // every request it received.
        assertEquals(backend.received().toString(), 1, backend.received().count { it.path == "/main-api/api/TachoHours" })
        assertEquals("01:30", continuous.labelText.text.toString())
        assertEquals("00:45", continuous.valueText.text.toString())
        assertEquals(2, week.weekLayout.childCount)
        assertEquals("04:30", week.weekLayout.getChildAt(0).findViewById<TextView>(R.id.txt_dh_drive).text.toString())
    }

    /**
     * The times that the dongle reported are kept in the tacho status store and shown while they
     * are recent: a dongle with the tacho-times profile (TDT) is polled once it is set up
     * ("ReqTachoTimes,1"), and answers 80 minutes of driving left, a break of 30 minutes.
     */
    @Test
    fun theScreenShowsTheTimesTheDongleReported() {
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        val address = "00:11:22:33:44:55"
        val dongle = FlexboxDongleStandIn(ShadowBluetoothDevice.newInstance(address)
            .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
            .profile("TDT")
            .tachoTimes(DateTime.now(), 3, 1, "NB0000001", 25, 1200, 80, 80, 30, 0, 0, 0, 0, 0, 300, 420, 660, 2400,
                3000, 2700, 0, 0, 0, 2, 3, 780, 2)
        dongle.start()
        val intent = Intent().putExtra(RemoteDownloadService.EXTRA_DEVICE_ADDRESS, address)
        val service = Robolectric.buildService(DorretroService::class.java, intent).create().startCommand(0, 1).get()
        // Waits on the service's state flow for up to 15 seconds; if CONNECTED never comes,
        // withTimeout throws and the test fails.
        runBlocking { withTimeout(15_000) { service.connectionState.first { it == ConnectionState2.CONNECTED } } }
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()

        screen!!.get().showFragmentForButton(DashboardButton(10, "faw-truck", ""))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val fragment = screen!!.get().supportFragmentManager.findFragmentById(R.id.content_fragment) as TachoHoursFragment
        val continuous = fragment.binding!!.linearLayout as TachoHoursBinding3
        // Each round moves the shadow clock 100 ms, so 200 rounds give the poll and its reply up
        // to 20 seconds of looper time. The loop stops as soon as 80 minutes show as 01:20.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (continuous.labelText.text.toString() == "01:20") break
            Thread.sleep(20)
        }

        // The request must be among the lines the dongle received; the failure message is that
        // list.
        assertTrue(dongle.received.toString(), "ReqTachoTimes,1" in dongle.received)
        assertEquals("01:20", continuous.labelText.text.toString())
        // 30 minutes of break show as 00:30.
        assertEquals("00:30", continuous.valueText.text.toString())
        service.stopSelf()
    }
}
