package com.renravik.drivers.tms.mendrix

import android.os.Looper
import app.connectivity.ConnectivityRepository
import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renravik.drivers.ralbevan.domain.toQueuedRequestEntity
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.tms.mendrix.api.MendrixRalbeVanService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 24 for Mendrix: a queued entity request goes to the cloud service as trip data of kind "callback". */
@RunWith(RobolectricTestRunner::class)
class MendrixQueueTest {

    @Test
    fun queuedEntityIsSentAsCallbackTripData() {
        StandInBackend.start().use { backend ->
            backend.answer("/cloud-service/api/RealizationData", 204, "application/json", ByteArray(0))
            val context = RuntimeEnvironment.getApplication()
            val data = JsonObject().apply { add("data", JsonObject().apply { addProperty("tripId", 7) }) }
            val request = QueuedApiRequest.createRequest("mendrix", "entity", data, 0, emptyList())
            java.util.concurrent.Executors.newSingleThreadExecutor().submit { AppDatabase.getDatabase(context).queueDao().insert(request.toQueuedRequestEntity()) }.get()

            // the internet check's result, which the queue services wait for
            // the driver is signed in (the cloud service takes the user's token)
            FirebaseAuth.getInstance().signInWithCustomToken("driver-token")
            val connectivity = ConnectivityRepository.getInstance(context)
            connectivity.reportInternetState(true)
            runBlocking { withTimeout(5_000) { connectivity.isConnected.first { it } } }
            val controller = Robolectric.buildService(MendrixRalbeVanService::class.java).create()
            val end = System.currentTimeMillis() + 15_000
            while (backend.received().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            controller.destroy()
            FirebaseAuth.getInstance().signOut()

            assertTrue(backend.received().isNotEmpty())
            val body = JsonParser.parseString(backend.received().first().bodyText()).asJsonObject
            assertEquals("TripData", body["type"].asString)
            assertEquals("callback", body["contentType"].asString)
            assertEquals(7, body["data"].asJsonObject["tripId"].asInt)
        }
    }
}
