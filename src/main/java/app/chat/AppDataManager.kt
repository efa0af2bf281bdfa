/*
 * Keeps one shared manager that checks charter-trip availability on the sync service, with
 * companion helpers that wipe a driver's stored settings and database rows. getInstance builds the
 * manager lazily on a Gson-backed Retrofit client for the main API host. clearOwnerData reads the
 * stored driver number, and clearPreferences sets that number to null. The order of those two
 * calls therefore decides which checkout rows are deleted.
 */
package app.chat

import android.content.Context
import app.webservice.RealizationSyncService
import com.renravik.drivers.dao.EntityDao
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.D2TBaseApplication
import com.renravik.drivers.util.PreferencesUtil
import app.network.safeApiCall
import com.renravik.drivers.dao.TmsDatabaseHelper
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.net.ApiHosts
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppDataManager(val dataSource: CharterApi) {
    suspend fun checkAvailability(app: D2TBaseApplication, key: String): Boolean {
        val application = app.applicationContext as D2TBaseApplication
        // The fetch goes through safeApiCall and the shared sync service rather than dataSource.
        // markCharterTripsChecked runs only when the response is successful; otherwise the method
        // returns false.
        val result = safeApiCall {
            RealizationSyncService.getInstance().recordApi.fetchById("d2tchartertrips", key)
        }
        if (!result.isSuccessful) {
            return false
        }
        AppPreferences.markCharterTripsChecked(app)
        return true
    }

    companion object {
        @Volatile
        private var instance: AppDataManager? = null

        /**
         * The one manager of the app, on the charter endpoints of the main API host.
         */
        @JvmStatic
        fun getInstance(): AppDataManager =
            instance ?: synchronized(this) {
                instance ?: AppDataManager(
                    Retrofit.Builder()
                        .baseUrl(ApiHosts.mainApi())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(ApiService.createHttpClient(60, 60, true))
                        .build()
                        .create(CharterApi::class.java)
                ).also { instance = it }
            }

        @JvmStatic
        fun clearPreferences(context: Context) {
            // The auth token, ids, dates and company code go to null, the warning counters to 0
            // and the flags to false.
            AppPreferences.setAuthToken(context, null)
            PreferencesUtil.putString(context, "PREF_DRIVER_NR", null)
            PreferencesUtil.putString(context, "PREF_DRIVER_NAME", null)
            AppPreferences.setUserId(context, null)
            AppPreferences.setPrefDisplayGpsDisabledNotification(context, 0)
            PreferencesUtil.putBoolean(context, "pref_using_jwt", false)
            AppPreferences.setActivationDate(context, null)
            AppPreferences.savePrefShowDriverInYellow(context, false)
            AppPreferences.setPrefK5Warning(context, 0)
            AppPreferences.setLastSyncDate(context, null)
            AppPreferences.setCompanyCode(context, null)
        }

        /**
         * Deletes the driver-specific data from a database
         */
        @JvmStatic
        fun clearOwnerData(context: Context, hash: String) {
            val database = TmsDatabaseHelper.getInstance(context).writableDatabase
            val clientId = AppPreferences.getClientId(context)

            val ownerHash = EntityDao.resolveOwner(hash)
            // Meta rows go first because their subquery selects from entities; deleting the
            // entities first would leave the subquery matching nothing, so the meta rows would
            // stay.
            database.execSQL(
                "DELETE FROM entity_meta WHERE entity_id IN ( SELECT id FROM entities WHERE owner=? AND client_id=?)",
                arrayOf(EntityDao.resolveOwner(ownerHash), clientId.toString())
            )
            database.execSQL(
                "DELETE FROM entities WHERE owner=? AND client_id=?",
                arrayOf(EntityDao.resolveOwner(hash), clientId.toString())
            )
            // Checkout rows are matched on the stored driver number rather than on the hash.
            database
                .delete(
                    "checkout",
                    "owner=?",
                    arrayOf(PreferencesUtil.getString(context, "PREF_DRIVER_NR"))
                )
            // activity_log is matched on the raw hash, while the entity tables use
            // EntityDao.resolveOwner.
            database.delete(
                "activity_log",
                "owner=?",
                arrayOf(hash)
            )
        }
    }
}
