package com.renravik.drivers.tms.centric

import android.os.Looper
import backend.StandInBackend
import com.renravik.drivers.tms.centric.api.RaldaToQueueService
import com.renravik.drivers.util.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** For Centric: the driver signs in to the Centric account, the tokens are kept and the Centric queue starts. */
@RunWith(RobolectricTestRunner::class)
class CentricLoginTest {

    @Test
    fun signingInKeepsTheTokensAndStartsTheCentricQueue() {
        StandInBackend.start().use { backend ->
            backend.answerJson("/oauth/token", 200, "{\"access_token\":\"A1\",\"refresh_token\":\"R1\"}")
            val activity = Robolectric.buildActivity(CentricLoginActivity::class.java).setup().get()

            // The binding is reached directly, so the text goes into the same views that the click
            // handler reads.
            activity.binding.emailInput.setText("driver@example.com")
            activity.binding.passwordInput.setText("secret")
            activity.binding.loginButton.performClick()
            val end = System.currentTimeMillis() + 10_000
            while (!activity.isFinishing && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }

            assertTrue(activity.isFinishing)
            // The body is form-encoded in the order grant_type, username, password, with the @ in
            // the user name encoded as %40; single() also asserts there was one request only.
            assertEquals("grant_type=password&username=driver%40example.com&password=secret", backend.received().single().bodyText())
            assertEquals("A1", PreferencesUtil.getString(activity, "bearer_token"))
            assertEquals("R1", PreferencesUtil.getString(activity, "refresh_token"))
            // Only the first recorded service start is checked, so the queue service must be the
            // first one started.
            assertEquals(RaldaToQueueService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)
        }
    }
}
