/*
 * Exercises the tenant sign-in and app activation of FilogicLoginActivity against a StandInBackend
 * that answers set paths with canned JSON and records each request. Each test registers its
 * answers, builds or drives the activity, and then checks the recorded request paths and bodies,
 * the Firebase Auth user, and the error codes carried by the failures. A fresh backend is started
 * before every test and closed after it, and Firebase is signed out, so no test sees another's
 * requests or signed-in user. The final test checks the early exit: a stored driver with a running
 * shift skips sign-in.
 */
package com.renravik.drivers.activity

import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.renravik.drivers.net.ApiService
import nl.filogic.drivers.R
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import org.joda.time.DateTime

/** The tenant sign-in of FilogicLoginActivity against the stand-in back end and Firebase Auth. */
@RunWith(RobolectricTestRunner::class)
class FilogicSignInTest {

    private lateinit var backend: StandInBackend

    @Before
    fun setUp() {
        // A new backend per test keeps received() limited to this test's requests.
        backend = StandInBackend.start()
    }

    @After
    fun tearDown() {
        backend.close()
        // Signing out here lets the assertNull checks on currentUser in later tests start from no
        // user.
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun signsInToTheTenantThenActivatesTheApp() = runBlocking {
        // "activated":false is what makes checkActivation return false below, so the test goes on
        // to activateApp.
        backend.answerJson("/cloud-service/api/FilogicSignIn", 200, """{"token":"custom-token-1","activated":false}""")
        backend.answerJson("/cloud-service/api/ActivateFilogicApp", 200, "{}")
        val activity = Robolectric.buildActivity(FilogicLoginActivity::class.java).setup().get()
        assertTrue(activity.binding.signInButton.isShown)

        // The tenant is passed as the string "42" here, but activateApp below takes the Int 42.
        val activated = FilogicLoginActivity.checkActivation(activity, activity, "42", "device-1", "Jan")
        assertFalse(activated)
        FilogicLoginActivity.activateApp(activity, activity, 42, "device-1")

        // A user exists only if the token from the sign-in answer was used to sign in to Firebase.
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        val requests = backend.received()
        // Order matters: the sign-in must reach the server before the activation does.
        assertEquals(listOf("/cloud-service/api/FilogicSignIn", "/cloud-service/api/ActivateFilogicApp"), requests.map { it.path })
        assertTrue(requests[0].bodyText().contains("\"deviceIdentifier\":\"device-1\""))
        // tenantId is sent as a bare number, with no quotes around 42.
        assertTrue(requests[1].bodyText().contains("\"tenantId\":42"))
    }

    @Test
    fun aDisabledAppIsToldSoAndNotSignedIn() {
        // The body "false" is the app-enabled answer; it should stop the flow before any
        // cloud-service call.
        backend.answerJson("/sim-service/api/FilogicApp", 200, "false")
        ApiService.simApi = null
        val activity = Robolectric.buildActivity(FilogicLoginActivity::class.java).setup().get()
        activity.binding.tenantInput.setText("42")
        activity.binding.nameInput.setText("Jan")
        activity.binding.signInButton.performClick()
        // Up to 400 rounds of idling the main looper and sleeping 20 ms, about 8 s of waiting,
        // until an AlertDialog is the latest dialog; after that the rounds do nothing.
        repeat(400) { if (ShadowDialog.getLatestDialog() !is AlertDialog) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.dialog_sign_in_app_disabled_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Only the FilogicApp check was received, so the refused app never reached the tenant
        // sign-in.
        assertEquals(listOf("/sim-service/api/FilogicApp"), backend.received().map { it.path })
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun aRefusedSignInCarriesTheServersCode() {
        backend.answerJson("/cloud-service/api/FilogicSignIn", 403, """{"error":"unknown tenant"}""")
        val activity = Robolectric.buildActivity(FilogicLoginActivity::class.java).setup().get()

        // runBlocking lets the lambda call checkActivation the same way the first test does inside
        // its coroutine.
        val failure = assertThrows(FilogicLoginActivity.FilogicSignInFailure::class.java) {
            runBlocking { FilogicLoginActivity.checkActivation(activity, activity, "7", "device-1", "Jan") }
        }
        // The HTTP status of the refused answer, 403, is carried in the failure as errorCode.
        assertEquals(403, failure.errorCode)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun aRefusedActivationCarriesTheServersCode() {
        backend.answerJson("/cloud-service/api/ActivateFilogicApp", 500, "{}")
        val activity = Robolectric.buildActivity(FilogicLoginActivity::class.java).setup().get()

        // The same pattern as above: a 500 answer to the activation surfaces as
        // ActivateAppException with that code.
        val failure = assertThrows(FilogicLoginActivity.ActivateAppException::class.java) {
            runBlocking { FilogicLoginActivity.activateApp(activity, activity, 7, "device-1") }
        }
        assertEquals(500, failure.errorCode)
    }

    @Test
    fun aDriverWithARunningShiftGoesOnToTheMainScreen() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // A driver number together with a shift start of now is the state in which the login
        // screen forwards instead of asking for a tenant.
        PreferencesUtil.putString(context, "PREF_DRIVER_NR", "1")
        AppPreferences.setShiftStartTime(context, DateTime())
        val activity = Robolectric.buildActivity(FilogicLoginActivity::class.java).setup().get()

        assertEquals("com.renravik.drivers.activity.MainActivity",
            shadowOf(context).nextStartedActivity.component!!.className)
        // The login screen finishes itself, so Back from the main screen does not return to it.
        assertTrue(activity.isFinishing)
    }
}
