package app.chat

import android.content.ContentValues
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import backend.StandInBackend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renravik.drivers.activity.UploadAppStateActivity
import com.renravik.drivers.dao.TmsDatabaseHelper
import com.renravik.drivers.fragment.LoginRestoreAppStateFragment
import com.renravik.drivers.model.Employee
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
 * At logout the driver's trips go up to the back end as the app state; at the next login
 * (on an emptied device) the restore screen fetches that state, puts the trips back and starts the session.
 */
@RunWith(RobolectricTestRunner::class)
class AppStateRoundTripTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Started when JUnit creates the instance, so each test gets its own back end, which stop
     * closes.
     */
    private val backend = StandInBackend.start()

    /** The trips database and the sign-in outlive the test's application: leave nothing behind. */
    @After
    fun stop() {
        backend.close()
        val db = TmsDatabaseHelper.getInstance(app).writableDatabase
        db.delete("entities", "owner = ?", arrayOf("1001"))
        db.delete("employee", "id = ?", arrayOf("55"))
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
    }

    /**
     * Up to 200 tries 50 ms apart, about 10 s, idling the main looper before each check; if the
     * check never holds, the test fails naming what it waited for.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Titles of owner 1001's entities ordered by id. Here that is insertion order, so the parent
     * trip comes before its stop.
     */
    private fun tripTitles(): List<String> {
        val db = TmsDatabaseHelper.getInstance(app).readableDatabase
        return db.query("entities", arrayOf("title"), "owner = ?", arrayOf("1001"), null, null, "id").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
    }

    @Test
    fun theStateUploadedAtLogoutIsRestoredAtLogin() {
        val db = TmsDatabaseHelper.getInstance(app).writableDatabase
        db.insert("employee", null, ContentValues().apply {
            put("id", 55); put("employee_code", "1001"); put("name", "Jan"); put("enable_activities", 1)
        })
        // insert returns the new row id, which the stop uses as its parent_id, so the pair forms
        // one trip with one stop.
        val trip = db.insert("entities", null, ContentValues().apply {
            put("parent_id", 0); put("flag", "ritlijst"); put("title", "Rit 12"); put("owner", "1001")
        })
        db.insert("entities", null, ContentValues().apply {
            put("parent_id", trip); put("flag", "stop"); put("title", "Stop Utrecht"); put("owner", "1001")
        })
        // The last driver number, 1001, matches the entities' owner and the employee's code.
        PreferencesUtil.putString(app, "PREF_LAST_DRIVER_NR", "1001")
        // The back ends take the device's signed-in Firebase user.
        com.google.firebase.auth.FirebaseAuth.getInstance().signInWithCustomToken("device-token")
        // An empty 200 answer is all the upload needs to succeed.
        backend.answer("/client-service/api/apps/state", 200, "application/json", ByteArray(0))

        // Logout: the upload screen sends the state.
        Robolectric.buildActivity(UploadAppStateActivity::class.java).setup()
        waitFor("the upload") { backend.received().any { it.method == "POST" } }
        // The body of the first POST is the uploaded state: the employee's id 55 as driverId, and
        // both entities under data.
        val uploaded = JsonParser.parseString(backend.received().first { it.method == "POST" }.bodyText()).asJsonObject
        assertEquals("55", uploaded["driverId"].asString)
        assertEquals(2, uploaded["data"].asJsonObject["entities"].asJsonArray.size())

        // Another device (or a cleared one): the trips are gone until the state comes back.
        db.delete("entities", null, null)
        // The state answer wraps the uploaded data with a record naming the same driver and the
        // upload's timestamp, and it replaces the empty answer on the same path.
        val response = JsonObject().apply {
            add("record", JsonObject().apply { addProperty("driverId", "55"); addProperty("uploadedAt", uploaded["timestamp"].asString) })
            add("data", uploaded["data"])
        }
        backend.answer("/client-service/api/apps/state", 200, "application/json", response.toString().toByteArray())

        val fragment = LoginRestoreAppStateFragment()
        fragment.arguments = Bundle().apply {
            putString("driverNumber", "1001")
            // The driver parcel has number 1001 and id 55, matching the uploaded state's driverId.
            putParcelable("driver", Employee("1001", "55", "Jan", null, null, null, 0, null, true))
            putParcelable("coDriver", null); putParcelable("vehicle", null); putParcelable("trailer", null)
        }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its restore has started before the
        // wait below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor("the restored trips") { tripTitles().size == 2 }
        assertEquals(listOf("Rit 12", "Stop Utrecht"), tripTitles())
        // The restore screen stays 5 s, then the session starts.
        waitFor("the session") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("com.renravik.drivers.activity.MainActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
