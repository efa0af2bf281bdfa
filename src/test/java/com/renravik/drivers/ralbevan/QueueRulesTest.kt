package com.renravik.drivers.ralbevan

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import org.robolectric.RuntimeEnvironment
import app.ralbevan.TmsHosts
import backend.StandInBackend
import com.renravik.drivers.ralbevan.domain.RalbeVanProcessor
import com.renravik.drivers.ralbevan.model.ResponseData
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import raldato.OAuthTokenApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Rules the back-end queues rest on: the stored authenticated flag and the error record of a refused call. */
@RunWith(RobolectricTestRunner::class)
class QueueRulesTest {

    @Test
    fun authenticatedFlagIsStoredForTheNextProcessor() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val store = PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + SupervisorJob())) {
            File(context.filesDir, "queue_rules_test.preferences_pb")
        }
        val first = object : RalbeVanProcessor(store) {}
        assertFalse(first.channel.first())

        first.setAuthenticated(true)
        assertTrue(first.authenticated.get())
        first.channel.first { it }

        val next = object : RalbeVanProcessor(store) {}
        next.channel.first { it }
        assertTrue(next.channel.first())
    }

    @Test
    fun refusedTokenRequestKeepsTheSentFormAndTheErrorBody() {
        StandInBackend.start().use { backend ->
            backend.answerJson("/oauth/token", 401, "{\"error\":\"invalid_grant\"}")
            val api = Retrofit.Builder()
                .baseUrl(TmsHosts.host("centric-auth/", "https://caa.centric.eu"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OAuthTokenApi::class.java)

            val response = api.requestToken(FormBody.Builder().add("grant_type", "password").build()).execute()
            val data = ResponseData.fromRetrofit(response)

            assertEquals(401, data.statusCode)
            assertEquals("POST", data.method)
            assertEquals("grant_type=password", data.requestPayload)
            assertEquals("{\"error\":\"invalid_grant\"}", data.responseMessage)
            assertEquals("grant_type=password", backend.received().single().bodyText())
        }
    }
}
