package com.renravik.drivers.activity

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renravik.drivers.util.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The app's sign-in is withdrawn (ACTION_APP_DEACTIVATED): the main screen hands over to the activation screen. */
@RunWith(RobolectricTestRunner::class)
class AppDeactivatedTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var main: ActivityController<MainActivity>? = null

    @After
    fun close() {
        main?.pause()?.stop()?.destroy()
    }

    @Test
    fun aWithdrawnSignInOpensTheActivationScreen() {
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        while (shadowOf(app).nextStartedActivity != null) { }

        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("nl.filogic.drivers.ACTION_APP_DEACTIVATED"))
        ShadowLooper.idleMainLooper()

        assertEquals(ActivationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(main!!.get().isFinishing)
    }
}
