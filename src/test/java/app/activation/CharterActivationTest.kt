package app.activation

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Button
import backend.StandInBackend
import com.renravik.drivers.activity.ActivationActivity
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.activity.RequestPermissionsActivity
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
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
import org.robolectric.shadows.ShadowLooper

/**
 * Job 4: a charter link opens the app, the charter screen takes its hash, and activating it
 * against the back end signs the device in as that charter and opens the main screen.
 * (Its own class: FirebaseMessaging keeps its token store in a static for the JVM.)
 */
@RunWith(RobolectricTestRunner::class)
class CharterActivationTest {

    @Test
    fun aCharterLinkActivatesTheDeviceAndOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        StandInBackend.start().use { backend ->
            backend.answerJson("/main-api/CharterActivation", 200, """{"jwt":"charter-jwt","fileName":"trip-9"}""")
            backend.answerJson("/cloud-service/api/Records/d2tchartertrips/trip-9", 200, """{"id":"trip-9"}""")
            // A device always has its ANDROID_ID, which the app sends as its device identifier.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "this-device")
            // A device that has its cloud messaging token (Play services issued it earlier): the token
            // as firebase-messaging keeps it (subtype of the default app "", the sender id, all scopes).
            val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
            app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|000000000000|*",
                """{"token":"fcm-1","appVersion":"$version","timestamp":${System.currentTimeMillis()}}""").commit()

            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/charter?hash=ab12"))
            Robolectric.buildActivity(RequestPermissionsActivity::class.java, link).create()
            ShadowLooper.idleMainLooper()
            val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            activity.findViewById<Button>(R.id.buttonActivate).performClick()

            // The back end answers on another thread: run the main looper until the next screen opens.
            var next: Intent? = null
            val end = System.currentTimeMillis() + 5000
            while (next?.component?.className != MainActivity::class.java.name && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                next = shadowOf(app).nextStartedActivity ?: next.also { Thread.sleep(20) }
            }
            assertEquals(MainActivity::class.java.name, next?.component?.className)
            assertTrue(activity.isFinishing)
            assertEquals("ab12", AppPreferences.getActivationCode(app))
            assertEquals("ab12", PreferencesUtil.getString(app, "PREF_DRIVER_NR"))
            assertNotNull(AppPreferences.getShiftStartTime(app))
            assertNull(PreferencesUtil.getString(app, "pref_deep_link_charter_hash"))
            val activation = backend.received().first { it.path == "/main-api/CharterActivation" }.bodyText()
            assertTrue(activation, activation.contains("\"ab12\"") && activation.contains("\"fcm-1\""))
        }
    }
}
