package com.renravik.drivers.fragment

import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import com.renravik.drivers.model.Config
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.activity.FilogicLoginActivity
import com.renravik.drivers.util.AppPreferences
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Job 6: the driver login of a signed-in app (LoginFragment in FilogicLoginActivity) starts the shift. */
@RunWith(RobolectricTestRunner::class)
class DriverLoginTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
    }

    private fun loginScreen(): LoginFragment {
        FirebaseAuth.getInstance().signInWithCustomToken("custom-token-1")
        val activity = Robolectric.buildActivity(FilogicLoginActivity::class.java).setup().get()
        // The login button takes one tap a second; the device has been up longer than that.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val host = activity.supportFragmentManager.findFragmentById(R.id.loginNavHostFragment)!!
        return host.childFragmentManager.primaryNavigationFragment as LoginFragment
    }

    @Test
    fun aDriverNumberStartsTheShiftAndOpensTheMainScreen() {
        val fragment = loginScreen()
        fragment.binding.usernameField.setText("1234")
        fragment.binding.loginButton.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("1234", PreferencesUtil.getString(app, "PREF_DRIVER_NR"))
        assertNotNull(AppPreferences.getShiftStartTime(app))
        assertEquals("com.renravik.drivers.activity.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(fragment.binding.loginButton.isEnabled)
    }

    @Test
    fun withTheTrailerListTheChosenTrailerGoesWithTheShift() {
        StandInBackend.start().use { backend ->
            backend.answerJson("/main-api/api/TrailersForApp", 200, """{"status":"ok","data":[{"TrailerId":7,"Name":"Reefer 7","IdentificationCode":"OX-12-AB"}]}""")
            ApiService.mainApi = null
            val json = app.assets.open("config.json").use { String(it.readBytes()) }
            AppSettings.setConfig(AppSettings.gson.fromJson(json.replace("\"login\": {", "\"login\": {\"trailerList\": true, "), Config::class.java))
            val fragment = loginScreen()
            val trailers = fragment.binding.spinner3
            repeat(200) { if (trailers.count < 2) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
            trailers.setSelection(1)
            ShadowLooper.idleMainLooper()
            fragment.binding.usernameField.setText("1234")
            fragment.binding.loginButton.performClick()
            ShadowLooper.idleMainLooper()

            assertEquals("7", PreferencesUtil.getString(app, "PREF_TRAILER_ID"))
            assertEquals("com.renravik.drivers.activity.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun withoutADriverNumberNoShiftStarts() {
        val fragment = loginScreen()
        fragment.binding.loginButton.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(app.getString(R.string.toast_login_driver_number_required), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
