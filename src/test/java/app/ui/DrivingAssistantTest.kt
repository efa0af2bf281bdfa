/*
 * Runs the driving assistant screen end to end. A dongle on a shadowed RFCOMM socket connects to
 * the real dongle service, which gets the dongle's address in its start intent. Once the service
 * reports CONNECTED, the fragment is attached to a bare activity and the dongle sends one LED line
 * and one FMS1 line. The test then polls the main looper until the speed text and the fifth light
 * change. Last, it reads today's FMS rows back from the DAO.
 */
package app.ui

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.connection.ConnectionState2
import app.databinding.DrivingAssistantBinding
import app.databinding.DrivingAssistantBindingBase
import app.dorretro.bluetooth.FlexboxDongleStandIn
import app.remotedownload.RemoteDownloadService
import com.renravik.drivers.dao.FmsDao
import com.renravik.drivers.dorretro.service.DorretroService
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.util.UUID

/**
 * The driving assistant: the dongle's LED states colour its six lights (the advice) and its FMS1
 * readings fill the analysis status. The build takes both from the Flexbox dongle (RemoteDownloadService);
 * it has no WebSocket client (TeltaLinService stops itself without a configuration).
 */
@RunWith(RobolectricTestRunner::class)
class DrivingAssistantTest {

    /** Runs the main looper until [done] holds (the dongle and the service work on other threads). */
    private fun waitFor(what: String, done: () -> Boolean) {
        // The deadline is 20 seconds of wall time, checked on every pass, so a state that never
        // comes fails with the name of what was awaited instead of hanging.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // Idling runs everything already posted to the main looper, where the service's
            // results reach the screen; the sleep then gives the other threads time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun dongleLedsAndReadingsFillTheDrivingAssistant() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The FMS query at the end filters on this same driver number and vehicle id, so the
        // stored row is found under them.
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        PreferencesUtil.putString(app, "PREF_VEHICLE_ID", "12")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        val address = "00:11:22:33:44:55"
        val dongle = FlexboxDongleStandIn(ShadowBluetoothDevice.newInstance(address)
            .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
        dongle.start()
        val intent = Intent().putExtra(RemoteDownloadService.EXTRA_DEVICE_ADDRESS, address)
        val service = Robolectric.buildService(DorretroService::class.java, intent).create().startCommand(0, 1).get()
        waitFor("the connection") { service.connectionState.value == ConnectionState2.CONNECTED }

        // the fragment that the main screen's button 8 shows (DashboardHost.showFragmentForButton)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DrivingAssistantFragment()
        // commitNow attaches the fragment and creates its views at once, so its bindings exist
        // before the dongle's lines arrive.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // the dongle's own lines: fms1 is the fifth light, lit red (status 1); the truck drives 82 km/h
        val fms1 = "\$FMS1,120345.5,5310.2,4211.75,82.0,1250,35,0,22.5,0,0,1,0,64,88,1.5,7100,11200,0,0,35000"
        dongle.send("\$DAPLEDS,1,0,0,0,0,0,1")
        dongle.send(fms1)

        val lights = fragment.binding.progressBar as DrivingAssistantBindingBase
        val status = fragment.binding.recyclerView as DrivingAssistantBinding
        // The expected text is built from the same format resource, so the comparison holds
        // whatever number format the locale uses.
        waitFor("the reading on screen") { status.speedText.text.toString() == fragment.getString(R.string.canbus_format_speed, 82.0) }
        waitFor("the lights") { shadowOf(lights.fifthGridItem.background).createdFromResId == R.drawable.analyse_background_red }
        assertTrue(DrivingAssistantFragment.isResumed)
        assertEquals(R.drawable.code_background_normal, shadowOf(lights.firstGridItem.background).createdFromResId)
        assertEquals(android.view.View.VISIBLE, status.lastUpdateText.visibility)
        // the FMS line is kept for the driver awareness calculations, the LED line is not
        val today = ISODateTimeFormat.date().print(DateTime(DateTimeZone.UTC))
        assertEquals(listOf(fms1), FmsDao.getInstance(app).getFms(today, "12", "1001").map { it.rawMessage })
        service.stopSelf()
    }
}
