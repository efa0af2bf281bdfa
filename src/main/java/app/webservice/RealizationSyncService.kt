/*
 * Holds one shared set of four API clients and offers two calls on them: requestData asks the
 * fleet control API for a licence plate's remote download/upload times, and sendRealizationData
 * posts a payload through the vehicle data API. The no-argument getInstance builds the clients
 * from ApiService, plus a Gson-based client for the cloud service. Whichever getInstance overload
 * runs first fixes the instance for good.
 */
package app.webservice

import android.content.Context
import app.network.api.AppRegistrationApi
import app.network.api.AppVersionApi
import app.network.api.FleetControlApi
import app.network.api.VehicleDataApi
import com.renravik.drivers.net.model.DDDUploadTimeResponse
import com.renravik.drivers.net.model.SendRealizationDataPayload
import com.renravik.drivers.util.DeviceSession
import com.renravik.drivers.util.PreferencesUtil
import app.network.safeApiCall
import com.renravik.drivers.net.ApiHosts
import com.renravik.drivers.net.ApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import nl.filogic.drivers.R

class RealizationSyncService(
    val connectionApi: AppRegistrationApi,
    val recordApi: VehicleDataApi,
    val realizationApi: FleetControlApi,
    val statusApi: AppVersionApi
) {
    /**
     * Returns the response only when safeApiCall reports success; any failure, whatever its cause,
     * gives null.
     */
    suspend fun requestData(licencePlate: String?): DDDUploadTimeResponse? {
        val result = safeApiCall { realizationApi.getRemoteDownloadUploadTime(licencePlate) }
        return if (result.isSuccessful) {
            result.data!! as DDDUploadTimeResponse
        } else null
    }

    /** Sends the payload through this instance's vehicle data API (see the static form). */
    suspend fun sendRealizationData(context: Context, payload: SendRealizationDataPayload): Any =
        sendRealizationData(this, context, payload)

    companion object {
        @JvmStatic
        @Volatile private var instance: RealizationSyncService? = null

        /** The one instance, over the clients that ApiService builds. */
        @JvmStatic
        fun getInstance(): RealizationSyncService =
            instance ?: getInstance(
                ApiService.getClientServiceApi(),
                createVehicleDataApi(),
                ApiService.getMainApi(),
                ApiService.getSimApi()
            )

        /** The same, under the name some callers use. */
        @JvmStatic
        fun instance(): RealizationSyncService = getInstance()

        /** The vehicle data endpoints (realization data, remote download results) live on the cloud service. */
        private fun createVehicleDataApi(): VehicleDataApi =
            Retrofit.Builder()
                .baseUrl(ApiHosts.cloudService())
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiService.createHttpClient(60, 60, true))
                .build()
                .create(VehicleDataApi::class.java)

        // If an instance already exists it is returned and all four arguments are ignored.
        fun getInstance(
            connectionApi: AppRegistrationApi,
            recordApi: VehicleDataApi,
            realizationApi: FleetControlApi,
            statusApi: AppVersionApi
        ): RealizationSyncService =
            instance ?: RealizationSyncService(connectionApi, recordApi, realizationApi, statusApi).also { instance = it }

        @JvmStatic
        suspend fun sendRealizationData(
            service: RealizationSyncService,
            context: Context,
            payload: SendRealizationDataPayload
        ): Any = run {
            DeviceSession.dateTimeFormat
            // Picks the API version path segment from the stored server preference. A stored value
            // of test-server.example gives "test". Any other value gives "prod", and so does the
            // resource default used when nothing is stored, unless that default is the same host.
            val apiVersion = PreferencesUtil.getStringWithDefault(context, "pref_ip", context.getString(R.string.default_ip)).let {
                if (it == "test-server.example") "test" else "prod"
            }.toString()
            // This call is not wrapped in safeApiCall, so network or conversion exceptions thrown
            // by the Retrofit call propagate to the caller.
            service.recordApi.sendRealizationData(apiVersion, payload)
        }
    }
}
