/*
 * Walks the whole path from the launcher to a filled dashboard in one test: the permission step,
 * the tenant sign-in against the StandInBackend, the login screen restarting itself, and
 * MainActivity. Each screen is built from the intent that the previous one started, taken from the
 * application's started-activity queue, so the flow follows the real handoffs. System settings,
 * permissions and the device id are set up before the launcher starts. The backend answers the
 * sign-in and activation paths. The MainActivity controller is kept in a field so tearDown can
 * shut it down, and it also closes the backend and signs out of Firebase.
 */
package com.renravik.drivers.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.PowerManager
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import nl.filogic.drivers.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings

/**
 * The way in from the launcher that the manifest names: the permission step, the tenant sign-in against
 * the stand-in back end, and on to the main screen with its dashboard.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherToMainScreenTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test gets its own backend started here,
     * which tearDown closes.
     */
    private val backend = StandInBackend.start()
    /**
     * Null until the main screen is built; the safe calls in tearDown cover a test that fails
     * earlier.
     */
    private var main: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        backend.close()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun fromTheLauncherThroughSignInToTheDashboard() {
        // Exact alarms, overlay drawing and the battery-optimisation exemption are all granted up
        // front, as PermissionFlowTest's settleSystemSettings does, so the launcher's checks on
        // them already pass.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        // Fixes ANDROID_ID so the device id the app reads is known.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        backend.answerJson("/cloud-service/api/FilogicSignIn", 200, """{"token":"custom-token-1","activated":false}""")
        backend.answerJson("/cloud-service/api/ActivateFilogicApp", 200, "{}")

        // The launcher: the user allows what the permission step asks for.
        val launcher = Robolectric.buildActivity(RequestPermissionsActivity::class.java).setup().get()
        launcher.findViewById<Button>(R.id.buttonAllow)!!.performClick()
        // The allow button starts the system permission request for a result; its intent lists the
        // permission names asked for.
        val request = shadowOf(launcher).nextStartedActivityForResult
        val names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // The later steps' permissions are granted too, so the flow does not stop at another
        // request.
        shadowOf(app).grantPermissions(*names, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
        // Every asked-for name is answered as granted, one result per name.
        launcher.onRequestPermissionsResult(request.requestCode, names, IntArray(names.size) { PackageManager.PERMISSION_GRANTED })
        ShadowLooper.idleMainLooper()

        // The sign-in: tenant and name, then the sign-in button.
        // The screens started so far (the permission requests, then the sign-in) leave the queue, so
        // that the next one started is the sign-in's own.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val signInIntent = started.last { it.component?.className == FilogicLoginActivity::class.java.name }
        val signIn = Robolectric.buildActivity(FilogicLoginActivity::class.java, signInIntent).setup().get()
        signIn.findViewById<EditText>(R.id.tenantInput).setText("42")
        signIn.findViewById<EditText>(R.id.nameInput).setText("Jan")
        signIn.findViewById<Button>(R.id.signInButton).performClick()
        // Up to 400 rounds of 20 ms, about 8 s, waiting for the sign-in to start its next screen
        // after the network calls.
        var restart = shadowOf(signIn).peekNextStartedActivity()
        repeat(400) {
            if (restart == null) { ShadowLooper.idleMainLooper(); Thread.sleep(20); restart = shadowOf(signIn).peekNextStartedActivity() }
        }
        // A successful sign-in starts FilogicLoginActivity again rather than going straight to the
        // main screen.
        assertEquals(FilogicLoginActivity::class.java.name, restart!!.component!!.className)
        // Only cloud-service paths are compared, since the flow may also query sim-service paths
        // such as FilogicApp.
        assertEquals(listOf("/cloud-service/api/FilogicSignIn", "/cloud-service/api/ActivateFilogicApp"),
            backend.received().map { it.path }.filter { it.startsWith("/cloud-service/") })

        // Signed in with a running shift, the sign-in screen goes on to the main screen.
        Robolectric.buildActivity(FilogicLoginActivity::class.java, restart).setup()
        // Read from the application's queue because the restarted login screen forwards to the
        // main screen as it starts.
        val mainIntent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        // Kept in the field so tearDown can pause, stop and destroy it.
        main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup()
        val activity = main!!.get()
        // Lets posted work run so the drawer and dashboard buttons are in place before they are
        // checked.
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.findViewById(R.id.content_fragment))
        assertTrue(activity.dashboardButtons!!.isNotEmpty())
    }
}
