package app.activation

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.widget.GridView
import androidx.camera.camera2.Camera2Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.navigation.fragment.NavHostFragment
import backend.StandInBackend
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.renravik.drivers.activation.fragment.ActivationScanQrFragment
import com.renravik.drivers.activity.ActivationActivity
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy

/**
 * Job 2: the QR code of the activation portal is scanned, its company and app id are confirmed, and
 * the device connects to that app id, signs in with the custom token and opens the main screen.
 * (Its own class: FirebaseMessaging keeps its token store in a static for the JVM.)
 */
@RunWith(RobolectricTestRunner::class)
class QrActivationTest {

    @Test
    fun aScannedQrCodeActivatesTheDeviceAndOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        StandInBackend.start().use { backend ->
            backend.answerJson("/client-service/api/ConnectAppToId", 200,
                """{"jwt":"jwt-7","serverMessage":"CUSTOMERINFO:ACT-7,Transport BV,7,30"}""")
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "this-device")
            // The cloud messaging token as firebase-messaging keeps it (see CharterActivationTest).
            val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
            app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|000000000000|*",
                """{"token":"fcm-1","appVersion":"$version","timestamp":${System.currentTimeMillis()}}""").commit()
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            // What camera-camera2's manifest gives a merged manifest (this build doesn't merge it yet).
            ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig())

            val activity = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()
            activity.findViewById<android.view.View>(R.id.buttonCompany).performClick()
            ShadowLooper.idleMainLooper()
            activity.findViewById<android.view.View>(R.id.buttonQrCode).performClick()
            ShadowLooper.idleMainLooper()
            val host = activity.supportFragmentManager.findFragmentById(R.id.activationNavHostFragment) as NavHostFragment
            val scanner = host.childFragmentManager.primaryNavigationFragment as ActivationScanQrFragment

            // ML Kit's decoder is native code of Android devices only: the decoded frame is handed to
            // the screen where the scanner's success listener hands it.
            val qr = """{"token":"qr-token","appId":7,"companyId":42,"companyName":"Transport BV"}"""
            val source = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BarcodeSource::class.java)) { _, m, _ ->
                if (m.name == "getRawValue") qr else null } as BarcodeSource
            scanner.onBarcodesScanned(listOf(Barcode(source)))
            ShadowLooper.idleMainLooper()
            assertEquals(R.id.activationConfirmQrFragment, host.navController.currentDestination!!.id)
            val grid = activity.findViewById<GridView>(R.id.buttonsGridView)
            grid.performItemClick(null, 2, 2)

            var next: Intent? = null
            val end = System.currentTimeMillis() + 5000
            while (next == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                next = shadowOf(app).nextStartedActivity ?: null.also { Thread.sleep(20) }
            }
            assertEquals(MainActivity::class.java.name, next?.component?.className)
            assertTrue(activity.isFinishing)
            assertEquals("ACT-7", AppPreferences.getActivationCode(app))
            assertEquals("7", AppPreferences.getMobileId(app))
            assertTrue(PreferencesUtil.getBoolean(app, "pref_using_jwt"))
            val connect = backend.received().first { it.path == "/client-service/api/ConnectAppToId" }.bodyText()
            assertTrue(connect, connect.contains("\"qr-token\"") && connect.contains("\"appId\":7") && connect.contains("\"fcm-1\""))
        }
    }
}
