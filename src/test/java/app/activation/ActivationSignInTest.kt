/*
 * Each test drives ActivationActivity up to the request that fetches a custom token.
 * assertActivated then checks the shared outcome: the login activity starts, this one finishes,
 * the activation code and JWT flag are stored, and the request carried the planted messaging
 * token. nextScreen polls the main looper for the next started activity, because the back end
 * answers on another thread. One back end serves the class, and each test sets its answer first.
 */
package app.activation

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.GridView
import androidx.navigation.fragment.NavHostFragment
import backend.StandInBackend
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.renravik.drivers.activation.fragment.ActivationScanQrFragment
import com.renravik.drivers.activity.ActivationActivity
import com.renravik.drivers.activity.FilogicLoginActivity
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/**
 * From ActivationActivity to the driver login: a scanned QR code, the debug activation and
 * the migration each get a custom token from the back end, sign in with it and store the activation.
 * (Its own class: FirebaseMessaging keeps its token store in a static for the JVM.)
 */
@RunWith(RobolectricTestRunner::class)
class ActivationSignInTest {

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

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun deviceWithCloudMessagingToken() {
        // ANDROID_ID is set before each test so the device identifier the app sends has a known
        // value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "this-device")
        // The cloud messaging token as firebase-messaging keeps it (see CharterActivationTest).
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        // commit writes synchronously, so the entry is in place before any activity asks for the
        // token.
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|000000000000|*",
            """{"token":"fcm-1","appVersion":"$version","timestamp":${System.currentTimeMillis()}}""").commit()
    }

    private fun navController(activity: ActivationActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.activationNavHostFragment) as NavHostFragment).navController

    /** Runs the main looper (the back end answers on another thread) until the next screen opens. */
    private fun nextScreen(): String? {
        // About five seconds of polling: 250 rounds of 20 ms.
        repeat(250) {
            ShadowLooper.idleMainLooper()
            // Returns the class name of the first activity started since the last check, or null
            // once polling ends.
            shadowOf(app).nextStartedActivity?.let { return it.component?.className }
            Thread.sleep(20)
        }
        return null
    }

    private fun assertActivated(activity: ActivationActivity, code: String, request: String) {
        assertEquals(FilogicLoginActivity::class.java.name, nextScreen())
        assertTrue(activity.isFinishing)
        // The code is the first field after "CUSTOMERINFO:" in the server message; for example,
        // the QR test's reply yields ACT-7.
        assertEquals(code, AppPreferences.getActivationCode(app))
        assertTrue(PreferencesUtil.getBoolean(app, "pref_using_jwt"))
        // Takes the last request to the given endpoint, because the back end, shared by the whole
        // class, may also hold earlier tests' requests to the same path.
        val body = backend.received().last { it.path == "/client-service/api/$request" }.bodyText()
        // The token "fcm-1" planted before each test has to appear, quoted, in the request body.
        assertTrue(body, body.contains("\"fcm-1\""))
    }

    @Test
    fun aScannedQrCodeActivatesTheDevice() {
        backend.answerJson("/client-service/api/ConnectAppToId", 200,
            """{"jwt":"jwt-7","serverMessage":"CUSTOMERINFO:ACT-7,Transport BV,7,30"}""")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.buttonCompany).performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.buttonQrCode).performClick()
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.activationNavHostFragment) as NavHostFragment
        // The host's primary navigation fragment is the screen currently shown, here the scanner.
        val scanner = host.childFragmentManager.primaryNavigationFragment as ActivationScanQrFragment

        // ML Kit's decoder is native code for Android devices only: the decoded code goes to the
        // screen the way the scanner's success listener hands it.
        val qr = """{"token":"qr-token","appId":7,"companyId":42,"companyName":"Transport BV"}"""
        // A dynamic proxy implements BarcodeSource: getRawValue returns the JSON and every other
        // method returns null.
        val source = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BarcodeSource::class.java)) { _, m, _ ->
            if (m.name == "getRawValue") qr else null } as BarcodeSource
        // Feeds the barcode to the method the success listener uses. The JSON's token and appId
        // are what ConnectAppToId must send.
        scanner.onBarcodesScanned(listOf(Barcode(source)))
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.activationConfirmQrFragment, host.navController.currentDestination!!.id)
        // Clicks position 2, the third item of the grid, which the test expects to confirm the
        // connection.
        activity.findViewById<GridView>(R.id.buttonsGridView).performItemClick(null, 2, 2)

        assertActivated(activity, "ACT-7", "ConnectAppToId")
        // The mobile id 7 matches the third field of the server message and the appId from the QR
        // code.
        assertEquals("7", AppPreferences.getMobileId(app))
        val connect = backend.received().last { it.path == "/client-service/api/ConnectAppToId" }.bodyText()
        assertTrue(connect, connect.contains("\"qr-token\"") && connect.contains("\"appId\":7"))
    }

    @Test
    fun theDebugActivationConnectsWithTheTwoFactorCode() {
        backend.answerJson("/client-service/api/ConnectDebugAppToId", 200,
            """{"jwt":"jwt-9","serverMessage":"CUSTOMERINFO:ACT-9,Test BV,9,30"}""")
        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.buttonCompany).performClick()
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.logo_image).performLongClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.activationDebugFragment, navController(activity).currentDestination!!.id)
        // These fields end up in the request body as companyId 42, fleetControlId 5 and 2fa
        // "123456", as the check below requires.
        activity.findViewById<EditText>(R.id.companyId).setText("42")
        activity.findViewById<EditText>(R.id.fleetControlId).setText("5")
        activity.findViewById<EditText>(R.id.twoFactorCode).setText("123456")
        activity.findViewById<View>(R.id.buttonActivate).performClick()

        assertActivated(activity, "ACT-9", "ConnectDebugAppToId")
        val connect = backend.received().last { it.path == "/client-service/api/ConnectDebugAppToId" }.bodyText()
        assertTrue(connect, connect.contains("\"2fa\":\"123456\"") && connect.contains("\"companyId\":42") && connect.contains("\"fleetControlId\":5"))
    }

    @Test
    fun theMigrationMovesAnActivatedDeviceToTheCustomToken() {
        backend.answerJson("/client-service/api/AppMigrate", 200,
            """{"jwt":"jwt-17","serverMessage":"CUSTOMERINFO:ACT-17,Transport BV,17,30"}""")
        // A mobile id is stored first, as on a device that is already activated; it goes out as
        // appId 17 in the migrate request.
        AppPreferences.setMobileId(app, "17")
        val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
        // No screen or action of the app opens the migration screen: the test goes to it in the graph.
        navController(activity).navigate(R.id.activationMigrationFragment)
        // Idles so the migration screen is in place before its button is looked up.
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.buttonMigrate).performClick()

        assertActivated(activity, "ACT-17", "AppMigrate")
        val migrate = backend.received().last { it.path == "/client-service/api/AppMigrate" }.bodyText()
        assertTrue(migrate, migrate.contains("\"appId\":17"))
    }
}
