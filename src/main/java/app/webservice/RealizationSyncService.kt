package app.webservice

import android.content.Context
import app.network.api.AppRegistrationApi
import app.network.api.AppVersionApi
import app.network.api.FleetControlApi
import app.network.api.VehicleDataApi
import com.renravik.drivers.net.model.SendRealizationDataPayload
import com.renravik.drivers.util.DeviceSession
import com.renravik.drivers.util.PreferencesUtil
import helpers.BoolParser
import nl.filogic.drivers.R

class RealizationSyncService(
    private val connectionApi: AppRegistrationApi,
    private val recordApi: VehicleDataApi,
    private val realizationApi: FleetControlApi,
    private val statusApi: AppVersionApi
) {
    suspend fun requestData(licencePlate: String?): Any? {
        val result = BoolParser.safeApiCall { realizationApi.getRemoteDownloadUploadTime(licencePlate) }
        // A failed call returns null; a successful one asserts data is non-null and throws
        // otherwise.
        return if (result.isSuccessful) {
            result.data!!
        } else null
    }

    companion object {
        @JvmStatic
        @Volatile private var instance: RealizationSyncService? = null

        fun getInstance(
            connectionApi: AppRegistrationApi,
            recordApi: VehicleDataApi,
            realizationApi: FleetControlApi,
            statusApi: AppVersionApi
        ): RealizationSyncService =
            instance ?: RealizationSyncService(connectionApi, recordApi, realizationApi, statusApi).also { instance = it }

        /**
         * Static so Java callers can pass the instance whose recordApi sends the payload.
         */
        @JvmStatic
        suspend fun sendRealizationData(
            service: RealizationSyncService,
            context: Context,
            payload: SendRealizationDataPayload
        ): Any = run {
            // This expression's value is discarded.
            DeviceSession.dateTimeFormat
            // Only the exact stored host "test-server.example" selects "test"; any other value,
            // including the default, selects "prod".
            val apiVersion = PreferencesUtil.getStringWithDefault(context, "pref_ip", context.getString(R.string.default_ip)).let {
                if (it == "test-server.example") "test" else "prod"
            }.toString()
            service.recordApi.sendRealizationData(apiVersion, payload)
        }
    }
}
