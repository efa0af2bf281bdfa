package com.renravik.drivers.otm

import android.os.Looper
import app.connectivity.ConnectivityRepository
import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renravik.drivers.otm.api.OtmRalbeVanRepository
import com.renravik.drivers.otm.api.OtmRalbeVanService
import com.renravik.drivers.util.PreferencesUtil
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

/** Job 24 for OTM: a queued OTM event goes to the cloud service as OTM realisation data, under the impact code. */
@RunWith(RobolectricTestRunner::class)
class OtmQueueTest {

    @Test
    fun queuedEventIsSentAsOtmRealisationDataUnderTheImpactCode() {
        StandInBackend.start().use { backend ->
            backend.answer("/cloud-service/api/OTMRealisationData", 204, "application/json", ByteArray(0))
            val context = RuntimeEnvironment.getApplication()
            PreferencesUtil.putString(context, "PREF_IMPACT_CODE", "imp7")
            FirebaseAuth.getInstance().signInWithCustomToken("driver-token")
            OtmRalbeVanRepository.getInstance(context)
                .enqueueUpdateEvent(context, JsonObject().apply { addProperty("id", "E1") })

            val connectivity = ConnectivityRepository.getInstance(context).apply { reportInternetState(true) }
            runBlocking { withTimeout(5_000) { connectivity.isConnected.first { it } } }
            val service = Robolectric.buildService(OtmRalbeVanService::class.java).create()
            val end = System.currentTimeMillis() + 15_000
            while (backend.received().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            service.destroy()
            FirebaseAuth.getInstance().signOut()

            assertTrue(backend.received().isNotEmpty())
            val sent = backend.received().first()
            val body = JsonParser.parseString(sent.bodyText()).asJsonObject
            assertEquals("prod", sent.header("environment"))
            assertEquals("/imp7/api/v5/events", body["path"].asString)
            assertEquals("PUT", body["method"].asString)
            assertEquals("E1", body["body"].asJsonObject["id"].asString)
        }
    }
}
