/*
 * Builds a Retrofit OAuthTokenApi from TmsHosts.host and has StandInBackend refuse the token
 * request with 401. It then checks that ResponseData.fromRetrofit records the status, the method,
 * the sent form and the error body. The single request the back end received confirms where the
 * call went and what form it carried.
 */
package com.renravik.drivers.ralbevan

import app.ralbevan.TmsHosts
import backend.StandInBackend
import com.renravik.drivers.ralbevan.model.ResponseData
import okhttp3.FormBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import raldato.OAuthTokenApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** A rule the back-end queues rest on: the error record of a refused call. */
@RunWith(RobolectricTestRunner::class)
class QueueRulesTest {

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
            // Retrofit leaves the body empty on a 401, so the recorded message has to come from
            // the error body, which it does here.
            val data = ResponseData.fromRetrofit(response)

            assertEquals(401, data.statusCode)
            assertEquals("POST", data.method)
            assertEquals("grant_type=password", data.requestPayload)
            assertEquals("{\"error\":\"invalid_grant\"}", data.responseMessage)
            // The back end saw the same encoded form that ResponseData reports as the request
            // payload.
            assertEquals("grant_type=password", backend.received().single().bodyText())
        }
    }
}
