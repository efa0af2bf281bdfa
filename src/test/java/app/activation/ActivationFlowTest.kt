/*
 * Walks ActivationActivity's navigation graph by clicking real views, idling the main looper after
 * each click so the navigation takes effect. It reads the current destination from the
 * NavHostFragment's controller. Back-end calls finish on another thread, so waitFor polls the
 * looper until the expected screen or dialog appears. Each test sets the answers it needs before
 * building the activity.
 */
package app.activation

import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import backend.StandInBackend
import com.renravik.drivers.activity.ActivationActivity
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * From ActivationActivity: activating by hand asks the back end for the company's app
 * ids and offers the free ones, and debug activation answered No goes on to it; a charter deep link's hash opens the charter screen filled in.
 */
@RunWith(RobolectricTestRunner::class)
class ActivationFlowTest {

    companion object {
        // One back end for the class: ApiService keeps the client it built for the first address.
        lateinit var backend: StandInBackend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = StandInBackend.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.close()
        }
    }

    /**
     * Looks the controller up through the nav host fragment on every call, so it always belongs to
     * the activity passed in.
     */
    private fun navController(activity: ActivationActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.activationNavHostFragment) as NavHostFragment).navController

    /** Runs the main looper until [done] holds; the back end answers on another thread. */
    private fun waitFor(done: () -> Boolean) {
        // 250 rounds with 20 ms sleeps give about five seconds before the wait fails.
        repeat(250) {
            ShadowLooper.idleMainLooper()
            // The condition is checked after each idle, so a result posted back to the main thread
            // is seen on the following round.
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun activatingByHandOffersTheFreeAppIds() {
        // Answers are set before the activity is built. The token and companyId in this reply are
        // what the next screen receives as arguments.
        backend.answerJson("/client-service/api/ActivateApp", 200, """{"token":"t-1","companyName":"Transport BV","companyId":42}""")
        backend.answerJson("/client-service/api/GetAppIds", 200, """{"ids":[{"id":7,"deviceIdentifier":""},{"id":8,"deviceIdentifier":"other-device"}]}""")
        // A device always has its ANDROID_ID, which the app sends as its device identifier.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "this-device")
        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
        val nav = navController(activity)
        // Each click is followed by an idle so the navigation it posts has run before the next
        // view is looked up.
        activity.findViewById<View>(R.id.buttonCompany).performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<Button>(R.id.buttonManual).performClick()
        ShadowLooper.idleMainLooper()
        // Confirms the manual screen is current before its fields are looked up by id.
        assertEquals(R.id.activationManualFragment, nav.currentDestination!!.id)

        activity.findViewById<EditText>(R.id.activation_code_input).setText("ACT-1")
        activity.findViewById<EditText>(R.id.dayCode).setText("1234")
        activity.findViewById<Button>(R.id.buttonNext).performClick()

        // Pressing next starts the back-end calls on another thread, so the test waits until the
        // id selection screen is current.
        waitFor { nav.currentDestination!!.id == R.id.activationSelectAppIdFragment }
        assertEquals("t-1", nav.currentBackStackEntry!!.arguments!!.getString("token"))
        assertEquals(42, nav.currentBackStackEntry!!.arguments!!.getInt("companyId"))
        // The token from ActivateApp must be sent as a query parameter of GetAppIds.
        assertTrue(backend.received().any { it.path == "/client-service/api/GetAppIds" && it.query.contains("token=t-1") })
    }

    @Test
    fun debugActivationAnsweredNoGoesOnToManualActivation() {
        // Clears any charter hash left behind in the preferences, since a stored hash sends the
        // activity straight to the charter screen, as the deep link test shows.
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "pref_deep_link_charter_hash", null)
        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
        val nav = navController(activity)
        activity.findViewById<View>(R.id.buttonCompany).performClick()
        ShadowLooper.idleMainLooper()
        // A long press on the logo opens the debug activation, which asks for a debug token first.
        activity.findViewById<View>(R.id.logo_image).performLongClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.activationDebugFragment, nav.currentDestination!!.id)

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The negative button of the debug token dialog is the No answer. Idling lets the
        // navigation it triggers run.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.activationManualFragment, nav.currentDestination!!.id)
    }

    @Test
    fun aRefusedActivationCodeIsExplained() {
        // A 401 from ActivateApp must produce the invalid-credentials message checked below.
        backend.answerJson("/client-service/api/ActivateApp", 401, "{}")
        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.buttonCompany).performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<Button>(R.id.buttonManual).performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<EditText>(R.id.activation_code_input).setText("WRONG")
        activity.findViewById<EditText>(R.id.dayCode).setText("0000")
        activity.findViewById<Button>(R.id.buttonNext).performClick()

        // Waits until an AlertDialog is actually showing, not merely created.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message is read from the dialog's standard message view and compared with the app's
        // own string resource, so the test holds in any locale.
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(activity.getString(R.string.activation_error_invalid_credentials_message), message)
    }

    @Test
    fun aCharterDeepLinkOpensTheCharterScreenWithItsHash() {
        val app = RuntimeEnvironment.getApplication()
        // Stored before the activity is built, because the activity reads it while starting.
        PreferencesUtil.putString(app, "pref_deep_link_charter_hash", "ab12")
        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
        // Idles once more so any navigation posted during start-up has run.
        ShadowLooper.idleMainLooper()

        assertEquals(R.id.activationCharterFragment, navController(activity).currentDestination!!.id)
        assertEquals("ab12", activity.findViewById<EditText>(R.id.hashCodeInput).text.toString())
    }

    @Test
    fun aCharterActivationThatFailsLeavesTheDeviceUnactivated() {
        val app = RuntimeEnvironment.getApplication()
        PreferencesUtil.putString(app, "pref_deep_link_charter_hash", "ab12")
        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        activity.findViewById<Button>(R.id.buttonActivate).performClick()

        // The cloud messaging token needs Google Play services, which this host lacks: the activation stops and says so.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // Neither the activation code nor the driver number may be stored when the activation
        // stops.
        assertEquals(null, com.renravik.drivers.util.AppPreferences.getActivationCode(app))
        assertEquals(null, PreferencesUtil.getString(app, "PREF_DRIVER_NR"))
    }
}
