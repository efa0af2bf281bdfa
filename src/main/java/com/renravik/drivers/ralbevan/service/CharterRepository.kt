/*
 * Process-wide holder of the charter service. getInstance builds one Retrofit client on first use,
 * and charterApi wraps its suspending calls, which return Response<Unit> so that callers read the
 * HTTP status themselves. The clear methods forward to AppDataManager.
 */
package com.renravik.drivers.ralbevan.service

import android.content.Context
import app.chat.AppDataManager
import app.chat.CharterApi
import com.renravik.drivers.net.ApiHosts
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.net.model.FinishCharterTripPayload
import com.renravik.drivers.net.model.PostCharterUsagePayload
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The charter back end the charter queue sends to ([CharterApi] on the cloud service host), and the
 * clean-up of the device once a charter trip is finished.
 */
class CharterRepository private constructor(service: CharterApi) {

    val charterApi = Api(service)

    /** The suspending calls of [CharterApi]. */
    class Api(private val service: CharterApi) {
        // A non-2xx status comes back as a Response rather than an exception; network failures
        // still throw.
        suspend fun postCharterUsage(payload: PostCharterUsagePayload): Response<Unit> =
            service.postCharterUsage(payload)

        suspend fun postRealizationData(environment: String, body: RequestBody): Response<Unit> =
            service.postRealizationData(environment, body)

        suspend fun finishCharterTrip(payload: FinishCharterTripPayload): Response<Unit> =
            service.finishCharterTrip(payload)
    }

    /** Deletes the data of the trip's driver from the device. */
    fun clearOwnerData(context: Context, driverId: String) = AppDataManager.clearOwnerData(context, driverId)

    /** Resets the session preferences. */
    fun clearPreferences(context: Context) = AppDataManager.clearPreferences(context)

    companion object {
        // @Volatile makes the instance written inside the lock visible to threads that read it
        // outside the lock.
        @Volatile
        private var instance: CharterRepository? = null

        // @JvmStatic lets Java call CharterRepository.getInstance() without going through
        // Companion.
        @JvmStatic
        fun getInstance(): CharterRepository =
            instance ?: synchronized(this) {
                // Checked again inside the lock, so two threads that both saw null still create
                // only one instance.
                instance ?: CharterRepository(
                    Retrofit.Builder()
                        .baseUrl(ApiHosts.cloudService())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(ApiService.createHttpClient(60, 60, true))
                        .build()
                        .create(CharterApi::class.java)
                ).also { instance = it }
            }
    }
}
