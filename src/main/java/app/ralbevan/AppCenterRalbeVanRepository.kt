package app.ralbevan

import android.content.Context
import com.renravik.drivers.ralbevan.domain.ApiRequestQueue
import com.renravik.drivers.ralbevan.service.AppCenterRalbeVanService
import qj.b0_2

class AppCenterRalbeVanRepository(context: Context) : ApiRequestQueue(context, "app_center") {

    override val TAG = "AppCenterRalbeVanRepository"
    override val serviceClass = AppCenterRalbeVanService::class.java

    fun enqueueSyncStatus(
        syncStatus: Int,
        context: Context,
        timestamp: String,
        driverId: String
    ) {
        // The sync status, driver and timestamp go into the request body as one serialized
        // payload.
        val entity = createRequest(
            "update_app_state_sync_status",
            b0_2.E(PreferenceClickListener(timestamp, driverId, syncStatus))
        )
        enqueue(context, entity)
    }

    companion object {

        @Volatile
        private var instance: AppCenterRalbeVanRepository? = null

        /**
         * Double-checked lazy singleton: the volatile field plus the lock ensure only one
         * repository is created even with concurrent callers.
         */
        fun getOrCreate(context: Context): AppCenterRalbeVanRepository =
            instance ?: synchronized(this) {
                instance ?: AppCenterRalbeVanRepository(context).also { instance = it }
            }

    }

}
