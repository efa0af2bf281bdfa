/*
 * Tests the settings screen's update check against StandInBackend, which answers paths that the
 * test registers. Before each test the cached simApi client and the stored refusal count are
 * cleared, and the driver is signed in. offerNewVersion registers both the version answer and the
 * APK it links to, and clickCheckUpdate sets up PrefUserActivity and clicks its check preference.
 * The check and the download run off the main thread, so waitFor idles the main looper between
 * sleeps. assertInstalled compares the install intent and the downloaded file's bytes with what
 * was served.
 */
package com.renravik.drivers.activity

import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.util.PreferencesUtil
import nl.filogic.drivers.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The settings screen's update check offers a newer version, downloads it and starts its install. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private lateinit var backend: StandInBackend

    @Before
    fun start() {
        backend = StandInBackend.start()
        // Dropped so the client is built again, against this test's backend.
        ApiService.simApi = null
        PreferencesUtil.getPreferences(RuntimeEnvironment.getApplication()).edit().remove("PREF_UPDATE_CANCELED").commit()
        Settings.Global.putInt(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.AUTO_TIME, 1)
        FirebaseAuth.getInstance().signInWithCustomToken("driver-token")
    }

    @After
    fun stop() {
        FirebaseAuth.getInstance().signOut()
        backend.close()
    }

    private fun clickCheckUpdate(): PrefUserActivity {
        val activity = Robolectric.buildActivity(PrefUserActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.pref_user_container) as PrefUserActivity.SettingsFragment
        fragment.findPreference<Preference>("pref_check_update")!!.performClick()
        return activity
    }

    private fun waitFor(condition: () -> Boolean) {
        // Ten-second deadline. The final assert makes a timeout fail the test instead of returning
        // quietly.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Runs posted main-thread work. The sleep gives the background threads time to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun offerNewVersion(apk: ByteArray) {
        backend.answer("/files/d2t.apk", 200, "application/vnd.android.package-archive", apk)
        backend.answerJson("/sim-service/api/AppVersion", 200,
            """{"VersionCode":1600,"VersionName":"2.0","DownloadLink":"${backend.rootUrl()}files/d2t.apk"}""")
    }

    private fun assertInstalled(activity: PrefUserActivity, apk: ByteArray) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The install intent is recognised by the package-archive MIME type. peek leaves it in the
        // queue.
        waitFor { app.peekNextStartedActivity()?.type == "application/vnd.android.package-archive" }
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "d2t_update.apk")
        assertArrayEquals(apk, file.readBytes())
    }

    @Test
    fun newerVersionIsDownloadedAndInstalled() {
        // Bytes 0..255 repeat, so truncation or reordering changes the content. For example, index
        // 300 holds 44.
        val apk = ByteArray(3000) { it.toByte() }
        offerNewVersion(apk)
        val activity = clickCheckUpdate()

        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        // The request reports versionCode 1505. The offered 1600 is higher, so the update dialog
        // appears.
        assertTrue(backend.received().first { it.path.endsWith("AppVersion") }.query.contains("versionCode=1505"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertInstalled(activity, apk)
    }

    @Test
    fun afterThreeRefusalsTheUpdateIsNotAskedFor() {
        PreferencesUtil.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("PREF_UPDATE_CANCELED", 3).commit()
        val apk = ByteArray(500) { 7 }
        offerNewVersion(apk)
        val activity = clickCheckUpdate()

        assertInstalled(activity, apk)
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog })
    }

    @Test
    fun sameVersionTellsThereIsNoUpdate() {
        // The server's code equals the app's 1505, so no download happens and the "x" link is
        // never fetched.
        backend.answerJson("/sim-service/api/AppVersion", 200, """{"VersionCode":1505,"VersionName":"1.5","DownloadLink":"x"}""")
        clickCheckUpdate()

        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_preference_no_new_version), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog)
    }
}
