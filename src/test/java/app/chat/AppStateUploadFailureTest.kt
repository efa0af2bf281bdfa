package app.chat

import android.app.NotificationManager
import android.content.ContentValues
import backend.StandInBackend
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.activity.UploadAppStateActivity
import com.renravik.drivers.dao.TmsDatabaseHelper
import com.renravik.drivers.util.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * When the back end refuses the app state at logout: the driver is told in a notification,
 * and tapping it opens the main screen. (Its own class: ApiService keeps the client it built for
 * the first back end.)
 */
@RunWith(RobolectricTestRunner::class)
class AppStateUploadFailureTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val backend = StandInBackend.start()

    @After
    fun stop() {
        backend.close()
        TmsDatabaseHelper.getInstance(app).writableDatabase.delete("employee", "id = ?", arrayOf("55"))
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun aRefusedUploadIsNotifiedAndTheNotificationOpensTheMainScreen() {
        TmsDatabaseHelper.getInstance(app).writableDatabase.insert("employee", null, ContentValues().apply {
            put("id", 55); put("employee_code", "1001"); put("name", "Jan"); put("enable_activities", 1)
        })
        PreferencesUtil.putString(app, "PREF_LAST_DRIVER_NR", "1001")
        com.google.firebase.auth.FirebaseAuth.getInstance().signInWithCustomToken("device-token")
        // A 500 with an empty body is the refusal under test.
        backend.answer("/client-service/api/apps/state", 500, "application/json", ByteArray(0))

        Robolectric.buildActivity(UploadAppStateActivity::class.java).setup()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Up to 200 rounds, each advancing the main looper by 100 ms and sleeping 50 ms, stopping
        // as soon as the notification exists; if it never appears, the test fails on the next
        // line.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (notifications.getNotification(10004) != null) break
            Thread.sleep(50)
        }
        // savedIntent is the intent the PendingIntent was created from, so its component shows
        // what a tap would open.
        val tap = shadowOf(notifications.getNotification(10004).contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
    }
}
