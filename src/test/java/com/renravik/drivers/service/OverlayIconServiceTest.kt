package com.renravik.drivers.service

import com.renravik.drivers.activity.MainActivity
import org.joda.time.DateTimeUtils
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import java.util.concurrent.TimeUnit

/**
 * The overlay icon that leads back to the app shows once the app has left the front from
 * the main screen, and goes when the main screen is back. (A class of its own: the app's process
 * lifecycle starts once a test process.)
 */
@RunWith(RobolectricTestRunner::class)
class OverlayIconServiceTest {

    @Test
    fun theIconShowsWhenTheMainScreenIsLeftAndGoesWhenItIsBack() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.pause().stop()
        // The process leaves the front a moment after its last screen stops.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == OverlayIconService::class.java.name }
        val icon = Robolectric.buildService(OverlayIconService::class.java, start).create().startCommand(0, 1)
        assertNotNull("the icon is shown", icon.get().overlayView)

        // Back a few seconds later (a service started less than a second ago is left running).
        DateTimeUtils.setCurrentMillisOffset(5000)
        try {
            main.restart().resume()
        } finally {
            DateTimeUtils.setCurrentMillisSystem()
        }
        assertTrue("the icon is stopped", generateSequence { shadowOf(app).nextStoppedService }.any { it.component!!.className == OverlayIconService::class.java.name })
        icon.destroy()
        main.pause().stop().destroy()
    }

    @Test
    fun theIconShowsOnALaterStartOnceOverlayPermissionIsGranted() {
        ShadowSettings.setCanDrawOverlays(false)
        Robolectric.buildService(OverlayIconService::class.java).create().startCommand(0, 1).destroy()

        ShadowSettings.setCanDrawOverlays(true)
        val icon = Robolectric.buildService(OverlayIconService::class.java).create().startCommand(0, 1)
        assertNotNull("the icon is shown", icon.get().overlayView)
        icon.destroy()
    }
}
