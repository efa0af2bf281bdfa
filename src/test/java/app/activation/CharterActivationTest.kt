package app.activation

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.PowerManager
import android.net.Uri
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.StandInBackend
import com.renravik.drivers.activity.ActivationActivity
import com.renravik.drivers.activity.FilogicLoginActivity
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
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings

/**
 * A charter link opens the app, the permission steps are allowed (location among them), the
 * charter screen takes its hash, and activating it against the back end signs the device in as that
 * charter and opens the main screen; a refusal of the back end is explained first.
 * (Its own class: FirebaseMessaging keeps its token store in a static for the JVM.)
 */
@RunWith(RobolectricTestRunner::class)
class CharterActivationTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The launcher, opened by the charter link: the user allows what the permission steps ask for
     * (location among them); the sign-in hands the pending charter link to ActivationActivity, whose charter
     * screen has its hash filled in.
     */
    private fun charterScreenAfterThePermissionSteps(): ActivationActivity {
        // A device always has its ANDROID_ID, which the app sends as its device identifier.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "this-device")
        // A device that has its cloud messaging token (Play services issued it earlier): the token
        // as firebase-messaging keeps it (subtype of the default app "", the sender id, all scopes).
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|000000000000|*",
            """{"token":"fcm-1","appVersion":"$version","timestamp":${System.currentTimeMillis()}}""").commit()
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/charter?hash=ab12"))
        val launcher = Robolectric.buildActivity(RequestPermissionsActivity::class.java, link).setup().get()
        ShadowLooper.idleMainLooper()
        launcher.findViewById<Button>(R.id.buttonAllow)!!.performClick()
        val request = shadowOf(launcher).nextStartedActivityForResult
        val names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        shadowOf(app).grantPermissions(*names, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
        launcher.onRequestPermissionsResult(request.requestCode, names, IntArray(names.size) { PackageManager.PERMISSION_GRANTED })
        ShadowLooper.idleMainLooper()
        assertTrue(launcher.isFinishing)
        val signIn = Robolectric.buildActivity(FilogicLoginActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        assertTrue(signIn.isFinishing)

        val activity = Robolectric.buildActivity(ActivationActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun aCharterLinkActivatesTheDeviceAndOpensTheMainScreen() {
        StandInBackend.start().use { backend ->
            val activity = charterScreenAfterThePermissionSteps()
            // Activates, then runs the main looper until a dialog other than [previous] shows.
            fun activateUntilANewDialog(previous: AlertDialog?): AlertDialog {
                activity.findViewById<Button>(R.id.buttonActivate).performClick()
                val end = System.currentTimeMillis() + 5000
                while ((ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it !== previous && it.isShowing } != true && System.currentTimeMillis() < end) {
                    ShadowLooper.idleMainLooper()
                    Thread.sleep(20)
                }
                return ShadowDialog.getLatestDialog() as AlertDialog
            }
            // The back end does not know the charter yet: the refusal is explained and nothing is stored.
            backend.answerJson("/main-api/CharterActivation", 404, "{}")
            val refusal = activateUntilANewDialog(null)
            assertEquals("Charter activation failed", refusal.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            assertEquals(activity.getString(R.string.dialog_charter_activation_failure_trip_not_found_message),
                refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertNull(AppPreferences.getActivationCode(app))
            refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // A charter already started on another device is refused as such, and nothing is stored.
            backend.answerJson("/main-api/CharterActivation", 403, "{}")
            val otherDevice = activateUntilANewDialog(refusal)
            assertEquals(activity.getString(R.string.dialog_charter_activation_failure_started_by_other_device_message),
                otherDevice.findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertNull(AppPreferences.getActivationCode(app))
            otherDevice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // Now it does: activating again signs the device in as that charter.
            backend.answerJson("/main-api/CharterActivation", 200, """{"jwt":"charter-jwt","fileName":"trip-9"}""")
            backend.answerJson("/cloud-service/api/Records/d2tchartertrips/trip-9", 200, """{"id":"trip-9"}""")
            activity.findViewById<Button>(R.id.buttonActivate).performClick()

            // The back end answers on another thread: run the main looper until the next screen opens.
            var next: Intent? = null
            val end2 = System.currentTimeMillis() + 5000
            while (next?.component?.className != MainActivity::class.java.name && System.currentTimeMillis() < end2) {
                ShadowLooper.idleMainLooper()
                next = shadowOf(app).nextStartedActivity ?: next.also { Thread.sleep(20) }
            }
            assertEquals(MainActivity::class.java.name, next?.component?.className)
            assertTrue(activity.isFinishing)
            assertEquals("ab12", AppPreferences.getActivationCode(app))
            assertEquals("ab12", PreferencesUtil.getString(app, "PREF_DRIVER_NR"))
            assertNotNull(AppPreferences.getShiftStartTime(app))
            assertNull(PreferencesUtil.getString(app, "pref_deep_link_charter_hash"))
            val activation = backend.received().last { it.path == "/main-api/CharterActivation" }.bodyText()
            assertTrue(activation, activation.contains("\"ab12\"") && activation.contains("\"fcm-1\""))
        }
    }
}
