/*
 * Robolectric tests drive the driver login screen through its button and check the driver number,
 * shift start, chosen trailer and the next screen it leaves behind. Each test first changes the
 * app's Config through AppSettings.setConfig where it needs to, then gets the fragment from
 * loginScreen, which signs in and builds FilogicLoginActivity. The sign-in and the
 * "drivers.backend" system property are shared process state, so tearDown resets both. The
 * trip-sync test steps the main looper's clock in 100 ms steps and measures in clock time how long
 * the restore dialog takes to show.
 */
package com.renravik.drivers.fragment

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonParser
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.activity.FilogicLoginActivity
import com.renravik.drivers.model.Config
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.junit.After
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
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The driver login of a signed-in app (LoginFragment in FilogicLoginActivity) starts the shift. */
@RunWith(RobolectricTestRunner::class)
class DriverLoginTest {

    /**
     * The getter runs on every use, so each test gets the application Robolectric set up for that
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // This undoes the sign-in from loginScreen and the property set by the sync test, so the
        // next test starts signed out and on the default back end.
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("drivers.backend")
    }

    private fun loginScreen(): LoginFragment {
        // The sign-in comes before the activity is built, so the activity opens as a signed-in
        // app.
        FirebaseAuth.getInstance().signInWithCustomToken("custom-token-1")
        val activity = Robolectric.buildActivity(FilogicLoginActivity::class.java).setup().get()
        // The login button takes one tap a second; the device has been up longer than that.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val host = activity.supportFragmentManager.findFragmentById(R.id.loginNavHostFragment)!!
        // The cast fails the test if the nav host's current destination is not the login screen.
        return host.childFragmentManager.primaryNavigationFragment as LoginFragment
    }

    @Test
    fun aDriverNumberStartsTheShiftAndOpensTheMainScreen() {
        val fragment = loginScreen()
        // config.json turns every list off: the driver number field shows, no list's spinner
        // (driver, co-driver, vehicle, trailer) does.
        val b = fragment.binding
        assertTrue(b.usernameField.isShown)
        // The order is driver, co-driver, vehicle, trailer, so spinner4 is the vehicle list and
        // spinner3 the trailer list.
        assertEquals(listOf(false, false, false, false), listOf(b.spinner, b.spinner2, b.spinner4, b.spinner3).map { it.isShown })
        fragment.binding.usernameField.setText("1234")
        fragment.binding.loginButton.performClick()
        // This runs the work the click posted, so the stored preferences and the started activity
        // can be checked below.
        ShadowLooper.idleMainLooper()

        assertEquals("1234", PreferencesUtil.getString(app, "PREF_DRIVER_NR"))
        assertNotNull(AppPreferences.getShiftStartTime(app))
        assertEquals("com.renravik.drivers.activity.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
        // After a login the button is enabled again.
        assertTrue(fragment.binding.loginButton.isEnabled)
    }

    @Test
    fun withTheTrailerListTheChosenTrailerGoesWithTheShift() {
        StandInBackend.start().use { backend ->
            backend.answerJson("/main-api/api/TrailersForApp", 200, """{"status":"ok","data":[{"TrailerId":7,"Name":"Reefer 7","IdentificationCode":"OX-12-AB"}]}""")
            ApiService.mainApi = null
            val json = app.assets.open("config.json").use { String(it.readBytes()) }
            // The replace puts "trailerList": true first in the login object; if config.json lacks
            // that exact text, nothing changes and the trailer spinner stays hidden.
            AppSettings.setConfig(AppSettings.gson.fromJson(json.replace("\"login\": {", "\"login\": {\"trailerList\": true, "), Config::class.java))
            val fragment = loginScreen()
            val trailers = fragment.binding.spinner3
            repeat(200) { if (trailers.count < 2) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
            // The trailer list is on, the vehicle list still off.
            assertEquals(listOf(true, false), listOf(trailers, fragment.binding.spinner4).map { it.isShown })
            trailers.setSelection(1)
            ShadowLooper.idleMainLooper()
            fragment.binding.usernameField.setText("1234")
            fragment.binding.loginButton.performClick()
            ShadowLooper.idleMainLooper()

            // 7 is the TrailerId in the answer above, stored as a string.
            assertEquals("7", PreferencesUtil.getString(app, "PREF_TRAILER_ID"))
            assertEquals("com.renravik.drivers.activity.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aConfiguredInputTypeIsTheDriverNumberFieldsInputType() {
        val json = app.assets.open("config.json").use { String(it.readBytes()) }
        // The same replace trick sets inputType 2 on the driver number field's config.
        AppSettings.setConfig(AppSettings.gson.fromJson(json.replace("\"driverNumberInput\": {", "\"driverNumberInput\": {\"inputType\": 2, "), Config::class.java))
        val fragment = loginScreen()
        // 2 is a number field (InputType.TYPE_CLASS_NUMBER): digits only, on a number keyboard.
        assertEquals(2, fragment.binding.usernameField.inputType)
    }

    @Test
    fun withoutADriverNumberNoShiftStarts() {
        val fragment = loginScreen()
        // The field is left empty here.
        fragment.binding.loginButton.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(app.getString(R.string.toast_login_driver_number_required), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Runs the clock in 100 ms steps until a restore dialog other than [previous] shows; returns it and the ms it took. */
    private fun nextRestoreDialog(previous: AlertDialog?): Pair<AlertDialog, Long> {
        // 150 steps of 100 ms let up to 15 s of clock time pass; the returned wait is step times
        // 100, e.g. a dialog first seen on step 51 gives 5100 ms.
        for (step in 1..150) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog?
            if (dialog != null && dialog !== previous && dialog.isShowing) return dialog to step * 100L
            // The real-time sleep gives the failing download on its own thread time to finish
            // between clock steps.
            Thread.sleep(10)
        }
        throw AssertionError("no restore dialog")
    }

    /** The restore step (app.ui) reads the test's clock, as Android code does under Robolectric. */
    @Test
    @RobolectricConfig(instrumentedPackages = ["app.ui"])
    fun withTripSyncAFailedStateDownloadWaitsFiveSecondsThenOffersRetryAndContinue() {
        // The back ends on a loopback port where nothing listens: the download fails (I/O).
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("drivers.backend", "http://127.0.0.1:$closedPort/")
        val fragment = loginScreen()
        // The config is changed after the screen is built but before the click, so only the login
        // below depends on syncTrips.
        val config = JsonParser.parseReader(app.assets.open("config.json").reader()).asJsonObject
        config.getAsJsonObject("login").addProperty("syncTrips", true)
        AppSettings.setConfig(AppSettings.gson.fromJson(config, Config::class.java))
        fragment.binding.usernameField.setText("1234")
        fragment.binding.loginButton.performClick()

        val (first, firstWait) = nextRestoreDialog(null)
        // The dialog must not show before 5 s of clock time have passed.
        assertTrue("shown after $firstWait ms", firstWait >= 5000)
        // While the dialog is open the main screen has not started.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(R.string.dialog_restore_state_button_try_again), first.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // Try again starts a second download, which fails the same way.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Try again: a new download, which fails as well, and after 5 s the dialog again.
        val (second, secondWait) = nextRestoreDialog(first)
        assertTrue("shown after $secondWait ms", secondWait >= 5000)
        assertEquals(app.getString(R.string.dialog_restore_state_button_continue_anayway), second.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        // Continue anyway leaves the restore step without a state.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("com.renravik.drivers.activity.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
