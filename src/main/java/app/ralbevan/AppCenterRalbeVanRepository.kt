/*
 * Queues app-center sync-status updates as JSON requests through the ApiRequestQueue base, which
 * is built with the "app_center" name, and keeps one lazily created instance for the process.
 */
package app.ralbevan

import android.content.Context
import com.renravik.drivers.ralbevan.domain.ApiRequestQueue
import com.renravik.drivers.ralbevan.service.AppCenterRalbeVanService
import com.google.gson.JsonObject

class AppCenterRalbeVanRepository(context: Context) : ApiRequestQueue(context, "app_center") {

    override val TAG = "AppCenterRalbeVanRepository"
    override val serviceClass = AppCenterRalbeVanService::class.java

    fun enqueueSyncStatus(
        syncStatus: Int,
        context: Context,
        timestamp: String,
        driverId: String
    ) {
        // The status is added as a number, and the timestamp and driver id are added as strings.
        val payload = JsonObject()
        payload.addProperty("timestamp", timestamp)
        payload.addProperty("driver_id", driverId)
        payload.addProperty("status", syncStatus)
        val entity = createRequest(
            "update_app_state_sync_status",
            payload
        )
        enqueue(context, entity)
    }

    companion object {

        @Volatile
        private var instance: AppCenterRalbeVanRepository? = null

        /**
         * Double-checked locking on the volatile field keeps the fast path lock-free, and the
         * second check stops two threads from each building an instance. Only the first caller's
         * context reaches the constructor.
         */
        @JvmStatic
        fun getInstance(context: Context): AppCenterRalbeVanRepository =
            instance ?: synchronized(this) {
                instance ?: AppCenterRalbeVanRepository(context).also { instance = it }
            }

    }

}
