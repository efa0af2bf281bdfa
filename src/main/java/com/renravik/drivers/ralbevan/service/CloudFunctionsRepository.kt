/*
 * Gives the app center queue one shared way into the cloud functions calls. getInstance builds the
 * repository once from ApiService's app-state client. Its api member forwards each suspending call
 * unchanged to AppStateApi and returns the raw Retrofit Response, so the caller reads the status
 * code itself.
 */
package com.renravik.drivers.ralbevan.service

import app.network.api.AppStateApi
import com.google.gson.JsonObject
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.net.model.ConfirmCloudMessagePayload
import com.renravik.drivers.net.model.UploadAppStatePayload
import retrofit2.Response

/**
 * The cloud functions back end (app state and cloud messages) that the app center queue sends to,
 * reached through [AppStateApi] on the client service host, as AppStateRepository reaches it (the queue
 * retries its calls).
 */
class CloudFunctionsRepository private constructor(service: AppStateApi) {

    val api = CloudFunctionsApi(service)

    /** The suspending calls of [AppStateApi] under the names the queue uses. */
    class CloudFunctionsApi(private val service: AppStateApi) {
        suspend fun updateAppStateSyncStatus(timestamp: String, driverId: String, body: JsonObject): Response<Unit> =
            service.reportAppState(timestamp, driverId, body)

        suspend fun confirmCloudMessage(payload: ConfirmCloudMessagePayload): Response<Unit> =
            service.confirmCloudMessage(payload)

        suspend fun uploadAppState(payload: UploadAppStatePayload): Response<Unit> =
            service.uploadAppState(payload)
    }

    companion object {
        @Volatile
        private var instance: CloudFunctionsRepository? = null

        @JvmStatic
        fun getInstance(): CloudFunctionsRepository =
            instance ?: synchronized(this) {
                instance ?: CloudFunctionsRepository(ApiService.getAppStateApi()).also { instance = it }
            }
    }
}
