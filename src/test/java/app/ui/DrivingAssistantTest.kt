package app.ui

import androidx.fragment.app.FragmentActivity
import app.databinding.DrivingAssistantBinding
import app.databinding.DrivingAssistantBindingBase
import app.message.DapLedsMessage
import app.message.Fms1Message
import app.message.FmsField
import app.remotedownload.RemoteDownloadService
import com.renravik.drivers.dorretro.service.DorretroService
import kotlinx.coroutines.runBlocking
import nl.filogic.drivers.R
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Job 22, the driving assistant: the dongle's LED states colour its six lights (the advice) and its FMS1
 * readings fill the analysis status. The build takes both from the Flexbox dongle (RemoteDownloadService);
 * it has no WebSocket client (TeltaLinService stops itself without a configuration).
 */
@RunWith(RobolectricTestRunner::class)
class DrivingAssistantTest {

    @Test
    fun dongleLedsAndReadingsFillTheDrivingAssistant() {
        // the fragment that the main screen's button 8 shows (DashboardHost.showFragmentForButton)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DrivingAssistantFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // the dongle service publishes each parsed line; fms1 is the fifth light, lit red (status 1)
        val service = Robolectric.buildService(DorretroService::class.java).create().get()
        val leds = DapLedsMessage("\$DAPLEDS", DateTime.now(), null, FmsField(true, 1), null, null, null, null, null, true)
        val fms1 = Fms1Message("\$FMS1", DateTime.now(), null, 0.0, 0.0, 0.0, 82.0, 0.0, 0.0, false, 0.0, false, false, false, 0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
        runBlocking { RemoteDownloadService.handleParsedMessage(service, leds); RemoteDownloadService.handleParsedMessage(service, fms1) }
        ShadowLooper.idleMainLooper()

        val lights = fragment.binding.progressBar as DrivingAssistantBindingBase
        assertTrue(DrivingAssistantFragment.isResumed)
        assertEquals(R.drawable.analyse_background_red, shadowOf(lights.fifthGridItem.background).createdFromResId)
        assertEquals(R.drawable.code_background_normal, shadowOf(lights.firstGridItem.background).createdFromResId)
        val status = fragment.binding.recyclerView as DrivingAssistantBinding
        assertEquals(fragment.getString(R.string.canbus_format_speed, 82.0), status.speedText.text.toString())
        assertEquals(android.view.View.VISIBLE, status.lastUpdateText.visibility)
    }
}
