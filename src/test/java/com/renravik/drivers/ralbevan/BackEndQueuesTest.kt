/*
 * Checks each back-end queue end to end. A repository or queue call stores a request, the queue
 * asks Android to start its service, and the test creates that service under Robolectric. It then
 * idles the main looper until StandInBackend has received what the test waits for. All tests share
 * one StandInBackend, started in @BeforeClass and closed in @AfterClass, and each test registers
 * its own answer per path before enqueuing. runQueue keeps the order every test needs: sign in,
 * mark connectivity as connected, enqueue, find and run the started service, then destroy it and
 * sign out.
 */
package com.renravik.drivers.ralbevan

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Looper
import app.connectivity.ConnectivityRepository
import app.ralbevan.AppCenterRalbeVanRepository
import app.ralbevan.CharterRalbeVanRepository
import app.ralbevan.D2TSimQueue
import app.ralbevan.ExpertViewQueue
import app.ralbevan.FleetControlRalbeVanRepository
import app.ralbevan.RequestBodyBuilder
import app.ralbevan.buildJson
import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renravik.drivers.net.model.RealizationDataType
import com.renravik.drivers.util.AppPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.joda.time.DateTime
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

/**
 * For the app's own back ends: what the app queues (trip data of a stop, the app-state sync
 * status, the changed device id, install records, the finish of a charter trip) is sent by the
 * queue's service to its back end, and a request the back end is too busy for goes again. One
 * stand-in serves the whole class, as the API clients are kept once built.
 */
@RunWith(RobolectricTestRunner::class)
class BackEndQueuesTest {

    companion object {
        /**
         * lateinit: start sets it before any test runs, and sentTo and every answer call read it.
         */
        lateinit var backend: StandInBackend

        @BeforeClass @JvmStatic
        fun start() {
            backend = StandInBackend.start()
        }

        @AfterClass @JvmStatic
        fun stop() = backend.close()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Filters on a path prefix, so the app-state request, whose path gets a segment appended,
     * still matches its base path.
     */
    private fun sentTo(path: String) = backend.received().filter { it.path.startsWith(path) }

    /**
     * Runs [enqueue] as the app's caller does, starts the service the queue asks Android for, and
     * lets it run until [done].
     */
    private fun runQueue(enqueue: () -> Unit, done: () -> Boolean) {
        // The queue runs as a signed-in driver, who is signed out again at the end of runQueue.
        FirebaseAuth.getInstance().signInWithCustomToken("driver-token")
        val connectivity = ConnectivityRepository.getInstance(app)
        // the write is awaited before anything reads: DataStore 1.1 can hold a read that overlaps a write on the old value
        runBlocking { connectivity.updateConnected(true) }
        enqueue()
        // One 15 s budget covers both waits, finding the started service and running until done.
        // When it runs out the loops just stop, and the caller's assertions decide.
        val end = System.currentTimeMillis() + 15_000
        var intent: Intent? = null
        while (intent == null && System.currentTimeMillis() < end) {
            // nextStartedService stays null until the queue has asked for its service. Polling
            // every 20 ms also catches a request made after enqueue has returned.
            intent = shadowOf(app).nextStartedService
            Thread.sleep(20)
        }
        @Suppress("UNCHECKED_CAST")
        val service = Class.forName(intent!!.component!!.className) as Class<Service>
        val controller = Robolectric.buildService(service, intent).create()
        // done is checked before each round, and idling the main looper lets the service's
        // main-thread work proceed.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Destroying the service and signing out keep the next test, which shares the back end,
        // free of this test's service and user.
        controller.destroy()
        FirebaseAuth.getInstance().signOut()
    }

    /** The first request the back end received under [path], once [enqueue] has been sent. */
    private fun sent(path: String, enqueue: () -> Unit): StandInBackend.Received {
        // Waits for the first request under path and then returns it. sentTo is read again because
        // the list may have grown.
        runQueue(enqueue) { sentTo(path).isNotEmpty() }
        return sentTo(path).first()
    }

    @Test
    fun fleetControlSendsTheTripDataOfAStop() {
        backend.answer("/cloud-service/api/RealizationData", 204, "application/json", ByteArray(0))
        val event = JsonObject().apply { add("Event", JsonObject().apply { addProperty("MessageType", "103") }) }

        val body = JsonParser.parseString(sent("/cloud-service/api/RealizationData") {
            FleetControlRalbeVanRepository.getInstance(app).enqueue(app, RealizationDataType.TRIP_DATA, event, null, null)
        }.bodyText()).asJsonObject

        // The repository wraps the event: type carries the data type as "TripData", and data
        // carries the event object with its MessageType intact.
        assertEquals("TripData", body["type"].asString)
        assertEquals("103", body["data"].asJsonObject["Event"].asJsonObject["MessageType"].asString)
    }

    @Test
    fun appCenterReportsTheSyncStatusOfARestoredAppState() {
        backend.answer("/client-service/api/apps/state/", 204, "application/json", ByteArray(0))

        val request = sent("/client-service/api/apps/state/") {
            AppCenterRalbeVanRepository.getInstance(app).enqueueSyncStatus(1, app, "2026-12-14T10:00:00Z", "55")
        }

        assertEquals("PUT", request.method)
        // The timestamp argument becomes the last path segment, and the driver id "55" becomes the
        // driverId query.
        assertEquals("/client-service/api/apps/state/2026-12-14T10:00:00Z", request.path)
        assertEquals("driverId=55", request.query)
        assertEquals(1, JsonParser.parseString(request.bodyText()).asJsonObject["status"].asInt)
    }

    @Test
    fun d2tSimConvertsTheChangedDeviceId() {
        backend.answer("/ConvertFilogicAppToAndroidId/Post", 200, "application/json", ByteArray(0))

        val request = sent("/ConvertFilogicAppToAndroidId/Post") {
            val queue = D2TSimQueue(app)
            // The body built from "android-1", "imei-2" and 0 goes out as a query of the old and
            // the new id, as the assertion below shows.
            queue.enqueue(app, queue.createRequest("FiLogicConvertToAndroidId", buildJson(RequestBodyBuilder("android-1", "imei-2", 0))))
        }

        assertEquals("oldId=android-1&newId=imei-2", request.query)
    }

    @Test
    fun expertViewPostsTheInstallRecordsEnvelope() {
        backend.answer("/dorretro-webservice/", 200, "text/xml;charset=utf-8", ("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><ns2:postInstallRecordsResponse " +
            "xmlns:ns2=\"http://webservice.expertview.dorretro.com/\"><return>ok</return></ns2:postInstallRecordsResponse></S:Body></S:Envelope>").toByteArray())

        val request = sent("/dorretro-webservice/") {
            val queue = ExpertViewQueue.factory.getDownloadManager(app)
            queue.enqueue(app, queue.createRequest("postInstallRecords", JsonObject().apply { addProperty("xmlData", "PHJlY29yZC8+") }))
        }

        // The body text doubles as the assertion message, so a failure shows the whole envelope
        // that was sent.
        assertTrue(request.bodyText(), request.bodyText().contains("postInstallRecords"))
        assertTrue(request.bodyText().contains("PHJlY29yZC8+"))
    }

    @Test
    fun charterFinishesTheTripAndEndsTheSession() {
        backend.answer("/cloud-service/api/FinishCharterTrip", 204, "application/json", ByteArray(0))
        AppPreferences.setMobileId(app, "CH-4711")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        // the session ends once the back end has taken the finish
        runQueue({ CharterRalbeVanRepository.getInstance(app).finishTrip(app, DateTime(1_765_700_000_000L)) }) {
            notifications.getNotification(10000) != null
        }

        val request = sentTo("/cloud-service/api/FinishCharterTrip").single()
        assertEquals(1_765_700_000_000L, JsonParser.parseString(request.bodyText()).asJsonObject["finishedAt"].asLong)
        assertTrue(notifications.getNotification(10000) != null)
    }

    /** A back end that is busy (503) counts as a time-out: the request stays queued and goes again after the back-off. */
    @Test
    fun aRequestTheBackEndIsTooBusyForIsSentAgain() {
        val path = "/cloud-service/api/CharterUsage"
        backend.answer(path, 503, "application/json", ByteArray(0))

        runQueue({ CharterRalbeVanRepository.getInstance(app).postUsage(app, DateTime(1_765_700_000_000L)) }) {
            // The 503 answer stays until the first request arrives. The done check then switches
            // the path to 204, so the retry after the back-off succeeds and the wait ends at two
            // requests.
            if (sentTo(path).size == 1) backend.answer(path, 204, "application/json", ByteArray(0))
            sentTo(path).size == 2
        }

        assertEquals(2, sentTo(path).size)
        // Equal bodies show that the second request is the same queued request sent again, not a
        // newly built one.
        assertEquals(sentTo(path)[0].bodyText(), sentTo(path)[1].bodyText())
    }
}
