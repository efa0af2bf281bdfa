package com.renravik.drivers.fragment

import com.google.firebase.auth.FirebaseAuth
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
    fun withoutADriverNumberNoShiftStarts() {
        val fragment = loginScreen()
        fragment.binding.loginButton.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(app.getString(R.string.toast_login_driver_number_required), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
