/*
 * Points a Retrofit VehicleDataApi client with a Gson converter at ApiHosts.mainApi(), after
 * StandInBackend.start() has run. The back end is started before each test and closed after it.
 * Each test scripts the back end's answer for one path, makes the call through safeApiCall, and
 * checks both the result it returns and the request the back end recorded. The tests cover three
 * outcomes: success, an HTTP error with its body, and a connection that cannot be made.
 */
package app.network

import app.network.api.VehicleDataApi
import backend.StandInBackend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renravik.drivers.net.ApiHosts
import com.renravik.drivers.net.model.RealizationDataType
import com.renravik.drivers.net.model.SendRealizationDataPayload
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The main API's REST path (safeApiCall over VehicleDataApi) against the stand-in back end. */
@RunWith(RobolectricTestRunner::class)
class RealizationDataRestTest {
    private lateinit var backend: StandInBackend
    private lateinit var api: VehicleDataApi

    @Before
    fun start() {
        backend = StandInBackend.start()
        api = Retrofit.Builder()
            .baseUrl(ApiHosts.mainApi())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VehicleDataApi::class.java)
    }

    @After
    fun stop() = backend.close()

    @Test
    fun realizationDataReachesTheBackEnd() = runBlocking {
        // A 204 answer with an empty body leaves nothing to convert, so the call must count as
        // successful on its status alone.
        backend.answer("/main-api/RealizationData", 204, "application/json", ByteArray(0))
        val data = JsonObject().apply { addProperty("tripId", 7) }

        val result = safeApiCall {
            api.sendRealizationData("test", SendRealizationDataPayload(RealizationDataType.TRIP_DATA, data = data))
        }

        assertTrue(result.isSuccessful)
        // single() fails on zero or several recorded requests, so the call must reach the back end
        // exactly once.
        val sent = backend.received().single()
        assertEquals("POST", sent.method)
        assertEquals("test", sent.header("environment"))
        val body = JsonParser.parseString(sent.bodyText()).asJsonObject
        // TRIP_DATA is sent as the string "TripData", and the JsonObject passed as data arrives
        // unchanged, nested under "data".
        assertEquals("TripData", body["type"].asString)
        assertEquals(7, body["data"].asJsonObject["tripId"].asInt)
    }

    @Test
    fun serverErrorAndUnreachableServerBecomeFailures() = runBlocking {
        backend.answerJson("/main-api/NeedsToDownload/1/2", 500, "{\"error\":\"busy\"}")

        val refused = safeApiCall { api.getNecessaryDownloads(1, 2) }
        assertFalse(refused.isSuccessful)
        assertEquals(500, refused.statusCode)
        // A failed call keeps the HTTP status and the raw error body as text.
        assertEquals("{\"error\":\"busy\"}", refused.data)

        // Closing the back end mid-test makes the next call fail before any HTTP answer, and
        // safeApiCall reports that as status code -1 instead of throwing.
        backend.close()
        val unreachable = safeApiCall { api.getNecessaryDownloads(1, 2) }
        assertFalse(unreachable.isSuccessful)
        assertEquals(-1, unreachable.statusCode)
    }
}
