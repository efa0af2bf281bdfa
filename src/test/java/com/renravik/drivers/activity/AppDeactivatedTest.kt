/*
 * Drives a remote sign-out while the main screen runs, under Robolectric. The test stores an
 * activated, signed-in device and sets up MainActivity, then empties the queue of activities it
 * started. Robolectric does not run started services, so the test finds AuthService's start intent
 * among those the screen sent and creates the service by hand. A LOGOUT command fed to
 * MessageProcessService must then start the activation screen and finish the main one.
 */
package com.renravik.drivers.activity

import com.google.firebase.auth.FirebaseAuth
import com.renravik.drivers.service.AuthService
import com.renravik.drivers.service.MessageProcessService
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The tenant's sign-in is withdrawn while the main screen runs: the AuthService that the main screen
 * starts tells it (ACTION_APP_DEACTIVATED), and the main screen hands over to the activation screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppDeactivatedTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Null until setup succeeds, so the safe calls in close() skip teardown when the test failed
     * earlier.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun close() {
        main?.pause()?.stop()?.destroy()
    }

    @Test
    fun aTenantSignOutWhileTheMainScreenRunsOpensTheActivationScreen() {
        // An activated device (client id and JWT sign-in, as the activation screens leave it), signed in.
        AppPreferences.setClientId(app, 7)
        PreferencesUtil.putBoolean(app, "pref_using_jwt", true)
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        FirebaseAuth.getInstance().signInWithCustomToken("tenant-token")
        // WorkManager can be initialized only once per process, so an earlier test's
        // initialization is kept.
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The empty loop works because each read of nextStartedActivity removes that intent, so
        // later checks see only activities started after this point.
        while (shadowOf(app).nextStartedActivity != null) { }
        // Android creates the services that the main screen started; AuthService among them.
        val authStart = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == AuthService::class.java.name }
        // Built from the main screen's own start intent, then created and given one start command,
        // as Android would do.
        Robolectric.buildService(AuthService::class.java, authStart).create().startCommand(0, 1)
        ShadowLooper.idleMainLooper()
        // Signed in, the main screen stays.
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(main!!.get().isFinishing)

        // The server's LOGOUT command signs the tenant out.
        MessageProcessService.process(app, "#CMD LOGOUT")
        // Runs the main looper so the deactivation reaches the main screen and its reaction
        // completes before the checks.
        ShadowLooper.idleMainLooper()

        assertEquals(ActivationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(main!!.get().isFinishing)
    }
}
