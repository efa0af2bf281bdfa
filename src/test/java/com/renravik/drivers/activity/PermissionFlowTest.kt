/*
 * Tests the permission launcher. With the system settings already granted, it starts at the
 * location step. Granting leads on to the sign-in and finishes the launcher, while a refusal shows
 * an explanation dialog and starts nothing more. A charter deep link's hash is stored when the
 * launcher opens. answerPermissionRequest plays the user's tap and the system's answer: it reads
 * the requested names from the started request intent and feeds the result back through
 * onRequestPermissionsResult.
 */
package com.renravik.drivers.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import nl.filogic.drivers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings

/**
 * The launcher walks through the permission steps and then opens the sign-in; a charter
 * deep link that opened it is kept for the charter activation.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Grants exact alarms, overlay drawing and the battery-optimisation exemption, so none of the
     * launcher's settings checks needs an answer.
     */
    private fun settleSystemSettings() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .setIgnoringBatteryOptimizations(app.packageName, true)
    }

    /** Taps the step's button and answers the system's permission request with [result]. */
    private fun answerPermissionRequest(activity: RequestPermissionsActivity, result: Int) {
        activity.findViewById<Button>(R.id.buttonAllow)!!.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // On a denial nothing is granted, so the app's own permission checks also see the refusal.
        if (result == PackageManager.PERMISSION_GRANTED) {
            // What the user allows here, and what the later steps ask for, the system now holds.
            shadowOf(app).grantPermissions(*names, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
        }
        // One result per requested name, all set to the same answer.
        activity.onRequestPermissionsResult(request.requestCode, names, IntArray(names.size) { result })
        // Lets the launcher act on the result before the test reads what it started.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theLauncherShowsTheFirstStepAndGrantedPermissionsLeadToSignIn() {
        settleSystemSettings()
        val controller = Robolectric.buildActivity(RequestPermissionsActivity::class.java).setup()
        val activity = controller.get()
        // The location step comes first.
        assertEquals(activity.getString(R.string.fragment_permission_location_title),
            activity.findViewById<TextView>(R.id.title)!!.text.toString())

        answerPermissionRequest(activity, PackageManager.PERMISSION_GRANTED)

        // After the grant, the next screen started is the sign-in.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FilogicLoginActivity::class.java.name, started.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aDeniedPermissionExplainsWhyItIsNeeded() {
        settleSystemSettings()
        val activity = Robolectric.buildActivity(RequestPermissionsActivity::class.java).setup().get()
        answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED)

        assertNotNull(ShadowDialog.getLatestDialog() as? AlertDialog)
        // Only the permission request itself was started, not the sign-in.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aCharterDeepLinkKeepsItsHashForTheCharterActivation() {
        settleSystemSettings()
        // The deep link carries the hash "ab12" in its hash query parameter.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/charter?hash=ab12"))
        Robolectric.buildActivity(RequestPermissionsActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()

        assertEquals("ab12", PreferencesUtil.getString(app, "pref_deep_link_charter_hash"))
        // The activation state must read 2 after the deep link is handled.
        assertEquals(2, AppPreferences.getActivationState(app))
    }
}
