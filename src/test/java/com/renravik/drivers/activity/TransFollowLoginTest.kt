/*
 * Drives the external e-CMR login screen twice in one test. The first click happens with no
 * matching app in the package manager and only shows a toast. The second happens after a
 * launchable activity is registered, and starts the app's login for a result. The result code
 * handed back must come out as the screen's own result as it finishes.
 */
package com.renravik.drivers.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import nl.filogic.drivers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * For TransFollow (the e-CMR app): the driver's TransFollow login goes to the TransFollow
 * app, and its result code goes back to the screen that asked; without the app a toast says so.
 */
@RunWith(RobolectricTestRunner::class)
class TransFollowLoginTest {

    @Test
    fun loginGoesToTheTransFollowAppAndItsResultBack() {
        // setup() runs the activity through create, start and resume, so binding is ready before
        // the inputs are filled.
        val activity = Robolectric.buildActivity(TransFollowLoginActivity::class.java).setup().get()
        activity.binding.emailInput.setText("driver@example.nl")
        activity.binding.passwordInput.setText("secret")

        activity.binding.loginButton.performClick()
        assertEquals(activity.getString(R.string.toast_transfollow_not_installed), ShadowToast.getTextOfLatestToast())

        // the TransFollow app is installed
        val app = ComponentName("com.transfollow.tf", "com.transfollow.tf.MainActivity")
        // The shadow package manager starts without this activity, so the first click above finds
        // no handler. Registering it with a launcher filter is what makes the second click start
        // the login.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(app)
            addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        activity.binding.loginButton.performClick()
        // nextStartedActivityForResult takes the recorded start, and its intent is reused below as
        // the one the result answers.
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.transfollow.tf.intent.action.LOGIN", login.intent.action)
        assertEquals("driver@example.nl", login.intent.getStringExtra("com.transfollow.tf.intent.extras.USERNAME"))
        assertEquals("secret", login.intent.getStringExtra("com.transfollow.tf.intent.extras.PASSWORD"))

        // The code 1001 is passed through unchanged: the screen's resultCode equals what the login
        // app returned, and the screen finishes so its caller receives it.
        shadowOf(activity).receiveResult(login.intent, 1001, null)
        assertEquals(1001, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
