package com.renravik.drivers.tms

import android.app.Service
import android.os.Looper
import androidx.preference.PreferenceManager
import app.connectivity.ConnectivityRepository
import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renravik.drivers.otm.api.OtmRalbeVanRepository
import com.renravik.drivers.otm.api.OtmRalbeVanService
import com.renravik.drivers.ralbevan.domain.toQueuedRequestEntity
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.tms.mendrix.api.MendrixRalbeVanService
import com.renravik.drivers.tms.ptv.net.PtvRalbeVanService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/**
 * For the TMS back ends that send through the cloud service: OTM, PTV and Mendrix each send what is in
 * their queue. One stand-in serves the whole class, as the API clients are kept once built.
 */
@RunWith(RobolectricTestRunner::class)
class TmsQueuesTest {

    companion object {
        lateinit var backend: StandInBackend

        @BeforeClass @JvmStatic
        fun start() {
            backend = StandInBackend.start()
            // Empty 204 answers count as success for both realisation endpoints, so the services
            // can empty their queues.
            backend.answer("/cloud-service/api/OTMRealisationData", 204, "application/json", ByteArray(0))
            backend.answer("/cloud-service/api/RealizationData", 204, "application/json", ByteArray(0))
        }

        @AfterClass @JvmStatic
        fun stop() = backend.close()
    }

    /**
     * A getter, not a stored value, because each test gets a fresh application instance.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** Stores [type] of [queue] as a queue row, as its callers would. */
    private fun insert(queue: String, type: String, data: JsonObject) {
        val request = QueuedApiRequest.createRequest(queue, type, data, 0, emptyList())
        // The insert runs on a worker and is awaited with get(), so the row exists before any
        // service starts.
        Executors.newSingleThreadExecutor().submit { AppDatabase.getDatabase(context).queueDao().insert(request.toQueuedRequestEntity()) }.get()
    }

    /** Runs [service] (the driver signed in, the internet check passed) until the back end got a request that [matches]. */
    private fun sent(service: Class<out Service>, matches: (StandInBackend.Received) -> Boolean): StandInBackend.Received {
        // The services send only for a signed-in user.
        FirebaseAuth.getInstance().signInWithCustomToken("driver-token")
        // the write is awaited before anything reads: DataStore 1.1 can hold a read that overlaps a write on the old value
        runBlocking { ConnectivityRepository.getInstance(context).updateConnected(true) }
        val controller = Robolectric.buildService(service).create()
        // Allows up to 15 seconds for the service to read its queue and send, idling the main
        // looper every 50 ms so posted callbacks run.
        val end = System.currentTimeMillis() + 15_000
        while (backend.received().none(matches) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // The service is destroyed and the user signed out before the assertion, so a failure does
        // not leave either in place for the next test.
        controller.destroy()
        FirebaseAuth.getInstance().signOut()
        // Fails here when nothing matched within the deadline, and not with a less clear
        // NoSuchElementException from first().
        assertTrue(backend.received().any(matches))
        return backend.received().first(matches)
    }

    private fun body(received: StandInBackend.Received) = JsonParser.parseString(received.bodyText()).asJsonObject

    /** OTM: a queued event goes to the cloud service as OTM realisation data, under the impact code. */
    @Test
    fun otmQueuedEventIsSentAsOtmRealisationDataUnderTheImpactCode() {
        // commit() writes synchronously, so the impact code is stored before the repository builds
        // the request path.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREF_IMPACT_CODE", "imp7").commit()
        OtmRalbeVanRepository.getInstance(context).enqueueUpdateEvent(context, JsonObject().apply { addProperty("id", "E1") })

        val sent = sent(OtmRalbeVanService::class.java) { it.path.endsWith("/OTMRealisationData") }
        val body = body(sent)
        assertEquals("prod", sent.header("environment"))
        // The target path embeds the impact code stored above, imp7, so the body says where the
        // cloud service should forward the PUT.
        assertEquals("/imp7/api/v5/events", body["path"].asString)
        assertEquals("PUT", body["method"].asString)
        assertEquals("E1", body["body"].asJsonObject["id"].asString)
    }

    /** PTV: a queued position goes to the cloud service as realization data of type Position. */
    @Test
    fun ptvQueuedPositionIsSentAsPositionData() {
        insert("ptv", "ptv_location", JsonObject().apply { add("data", JsonObject().apply { addProperty("latitude", 52.1) }) })

        val body = body(sent(PtvRalbeVanService::class.java) { it.path.endsWith("/RealizationData") && body(it)["type"].asString == "Position" })
        // A delta of 0.0 asks that the latitude pass through unchanged.
        assertEquals(52.1, body["data"].asJsonObject["latitude"].asDouble, 0.0)
    }

    /** Mendrix: a queued entity request goes to the cloud service as trip data of kind "callback". */
    @Test
    fun mendrixQueuedEntityIsSentAsCallbackTripData() {
        insert("mendrix", "entity", JsonObject().apply { add("data", JsonObject().apply { addProperty("tripId", 7) }) })

        // The type TripData keeps this match from picking up a Position request that an earlier
        // test sent to the same path.
        val body = body(sent(MendrixRalbeVanService::class.java) { it.path.endsWith("/RealizationData") && body(it)["type"].asString == "TripData" })
        assertEquals("callback", body["contentType"].asString)
        assertEquals(7, body["data"].asJsonObject["tripId"].asInt)
    }
}
