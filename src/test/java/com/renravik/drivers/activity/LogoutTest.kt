/*
 * Drives the main screen through its two ways out: a forced-logout broadcast, and the drawer's
 * sign-out confirmed in its dialog. Each test stores a driver number, and for shift checks a shift
 * start, builds MainActivity, then waits until the activity is finishing. Afterwards it checks
 * what was cleared and what was started. Two tests first load the bundled config.json, edit one
 * JSON fragment as text and install it with AppSettings.setConfig, so the logout follows that
 * setting. WorkManager is initialized before MainActivity is built, and only if it is not already.
 */
package com.renravik.drivers.activity

import android.content.Intent
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renravik.drivers.model.Config
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import org.joda.time.DateTime
import org.junit.After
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
 * The server logs the driver out on the main screen: the shift ends, the driver is let go and the app
 * closes; the driver signs out from the drawer and is back at the login.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var main: ActivityController<MainActivity>? = null

    @After
    fun close() {
        // Tears down any MainActivity a test built; null when none was.
        main?.pause()?.stop()?.destroy()
    }

    @Test
    fun aForcedLogoutEndsTheShift() {
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        AppPreferences.setShiftStartTime(app, DateTime())
        // WorkManager.initialize throws if called twice in one process, so it runs only when
        // nothing has initialized it yet.
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main!!.get()

        // Sent through LocalBroadcastManager, so only receivers registered in-process with it get
        // the intent.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("nl.filogic.drivers.ACTION_FORCE_LOGOUT"))
        // Up to 1000 rounds of 20 ms, about 20 s, until the activity is finishing.
        repeat(1000) { if (!activity.isFinishing) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }

        assertTrue(activity.isFinishing)
        assertNull(AppPreferences.getShiftStartTime(app))
        // The stored driver number is removed as well as the shift start, so the next start is not
        // treated as signed in.
        assertNull(PreferencesUtil.getString(app, "PREF_DRIVER_NR"))
    }

    /** Opens the main screen, signs out from the drawer's logout button and confirms it. */
    private fun signOutFromTheDrawer() {
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main!!.get()

        // Stable id 13 is the sign-out entry, since drawer ids are the button codes and code 13 is
        // labelled sign_out; true makes the selection fire the click handler.
        activity.drawer!!.setSelection(13L, true)
        ShadowLooper.idleMainLooper()
        val confirm = activity.supportFragmentManager.findFragmentByTag("logout_dialog") as DialogFragment
        (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        repeat(1000) { if (!activity.isFinishing) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }

        assertTrue(activity.isFinishing)
    }

    @Test
    fun signOutFromTheDrawerEndsTheShiftAndReturnsToTheLogin() {
        val json = app.assets.open("config.json").use { String(it.readBytes()) }
        // The text replace only takes effect if the asset contains exactly "logout": {}; it then
        // becomes {"openLoginActivity": true}.
        AppSettings.setConfig(AppSettings.gson.fromJson(json.replace("\"logout\": {}", "\"logout\": {\"openLoginActivity\": true}"), Config::class.java))
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        AppPreferences.setShiftStartTime(app, DateTime())
        signOutFromTheDrawer()

        assertNull(AppPreferences.getShiftStartTime(app))
        assertNull(PreferencesUtil.getString(app, "PREF_DRIVER_NR"))
        // Drains the started activities and looks for the login screen among them.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == FilogicLoginActivity::class.java.name })
    }

    @Test
    fun signOutWithTachoAutoLoginKeepsTheTachoServiceRunning() {
        val json = app.assets.open("config.json").use { String(it.readBytes()) }
        // Inserting "tachoAutoLogin": true right after the opening brace keeps the rest of the
        // login object's fields as they are.
        AppSettings.setConfig(AppSettings.gson.fromJson(json.replace("\"login\": {", "\"login\": {\"tachoAutoLogin\": true, "), Config::class.java))
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001")
        // No shift start is stored here; only the started services are checked.
        signOutFromTheDrawer()

        // the next login screen signs in with the tacho card, so the tacho service is not told to close
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.none { it.action == "nl.filogic.drivers.ACTION_CLOSE_ALL" })
    }
}
