package com.renravik.drivers.tms.ptv

import android.os.Looper
import app.connectivity.ConnectivityRepository
import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renravik.drivers.ralbevan.domain.toQueuedRequestEntity
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.tms.ptv.net.PtvRalbeVanService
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
import java.util.concurrent.Executors

/** Job 24 for PTV: a queued PTV position goes to the cloud service as realization data of type Position. */
@RunWith(RobolectricTestRunner::class)
class PtvQueueTest {

    @Test
    fun queuedPositionIsSentAsPositionData() {
        StandInBackend.start().use { backend ->
            backend.answer("/cloud-service/api/RealizationData", 204, "application/json", ByteArray(0))
            val context = RuntimeEnvironment.getApplication()
            val data = JsonObject().apply { add("data", JsonObject().apply { addProperty("latitude", 52.1) }) }
            val request = QueuedApiRequest.createRequest("ptv", "ptv_location", data, 0, emptyList())
            Executors.newSingleThreadExecutor().submit { AppDatabase.getDatabase(context).queueDao().insert(request.toQueuedRequestEntity()) }.get()
            FirebaseAuth.getInstance().signInWithCustomToken("driver-token")

            val connectivity = ConnectivityRepository.getInstance(context).apply { reportInternetState(true) }
            runBlocking { withTimeout(5_000) { connectivity.isConnected.first { it } } }
            val service = Robolectric.buildService(PtvRalbeVanService::class.java).create()
            val end = System.currentTimeMillis() + 15_000
            while (backend.received().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            service.destroy()
            FirebaseAuth.getInstance().signOut()

            assertTrue(backend.received().isNotEmpty())
            val body = JsonParser.parseString(backend.received().first().bodyText()).asJsonObject
            assertEquals("Position", body["type"].asString)
            assertEquals(52.1, body["data"].asJsonObject["latitude"].asDouble, 0.0)
        }
    }
}
