package app.chat

import android.content.Context
import app.webservice.RealizationSyncService
import com.renravik.drivers.dao.EntityDao
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.D2TBaseApplication
import com.renravik.drivers.util.PreferencesUtil
import network.apiRequest

class AppDataManager(private val dataSource: PackageSource) {
    suspend fun checkAvailability(app: D2TBaseApplication, key: String): Boolean {
        val application = app.applicationContext as D2TBaseApplication
        val result = apiRequest {
            RealizationSyncService.instance().recordApi.fetchRecords("d2tchartertrips", key)
        }
        // A failed fetch returns false without marking charter trips as checked, so the check can
        // run again.
        if (!result.isSuccessful()) {
            return false
        }
        AppPreferences.markCharterTripsChecked(app)
        // Nothing on the application receives the loaded trips, so a successful check ends in a NullPointerException.
        null!!
    }

    companion object {
        @Volatile
        private var instance: AppDataManager? = null

        /**
         * Resets the session preferences to null, 0 or false. PREF_DRIVER_NR is cleared here, and
         * clearOwnerData reads it to delete checkout rows, so clearOwnerData has to run first.
         */
        fun clearPreferences(context: Context) {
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
        fun clearOwnerData(context: Context, hash: String) {
            val entityDao = D2TBaseApplication.entityDao
            val clientId = AppPreferences.getClientId(context)
            val metaDao = entityDao.metaDao

            val ownerHash = EntityDao.hashOwner(hash)
            // entity_meta is deleted first because its subquery selects from entities. Deleting
            // entities first would leave those meta rows orphaned.
            metaDao.parent.openDatabase().execSQL(
                "DELETE FROM entity_meta WHERE entity_id IN ( SELECT id FROM entities WHERE owner=? AND client_id=?)",
                arrayOf(EntityDao.hashOwner(ownerHash), clientId.toString())
            )
            entityDao.openDatabase().execSQL(
                "DELETE FROM entities WHERE owner=? AND client_id=?",
                arrayOf(EntityDao.hashOwner(hash), clientId.toString())
            )
            val checkoutDao = D2TBaseApplication.checkoutDao
            // Checkout rows are matched on the stored driver number, not on the hash. If the
            // preference is null, no owner matches.
            checkoutDao.writableDatabase()
                .delete(
                    "checkout",
                    "owner=?",
                    arrayOf(PreferencesUtil.getString(checkoutDao.contextRef.get(), "PREF_DRIVER_NR"))
                )
            // activity_log rows are matched on the hash exactly as passed in.
            D2TBaseApplication.activityLogDao.writableDb().delete(
                "activity_log",
                "owner=?",
                arrayOf(hash)
            )
        }
    }
}
