package app.ui

import androidx.fragment.app.FragmentActivity
import app.databinding.DrivingAssistantBindingBase
import app.message.DapLedsMessage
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

/** Job 22, the driving assistant: the dongle's LED states colour its six lights on the main screen. */
@RunWith(RobolectricTestRunner::class)
class DrivingAssistantTest {

    @Test
    fun dongleLedsColourTheDrivingAssistantLights() {
        // the fragment that the main screen's button 8 shows (DashboardHost.showFragmentForButton)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DrivingAssistantFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // the dongle service publishes each parsed line; fms1 is the fifth light, lit red (status 1)
        val service = Robolectric.buildService(DorretroService::class.java).create().get()
        val leds = DapLedsMessage("\$DAPLEDS", DateTime.now(), null, FmsField(true, 1), null, null, null, null, null, true)
        runBlocking { RemoteDownloadService.handleParsedMessage(service, leds) }
        ShadowLooper.idleMainLooper()

        val lights = fragment.binding.progressBar as DrivingAssistantBindingBase
        assertTrue(DrivingAssistantFragment.isResumed)
        assertEquals(R.drawable.analyse_background_red, shadowOf(lights.fifthGridItem.background).createdFromResId)
        assertEquals(R.drawable.code_background_normal, shadowOf(lights.firstGridItem.background).createdFromResId)
    }
}
