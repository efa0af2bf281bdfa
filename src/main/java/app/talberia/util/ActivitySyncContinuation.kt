/*
 * Registers this device with a remote service and, on success, stores the returned device token
 * and refreshes the local activity table. The steps run in this order: post the device info, save
 * the token, fetch activities with the session token, replace the table in one transaction, then
 * call the activation helper with the tenant id and push token.
 */
package app.talberia.util

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.event.json.DeviceInfoClient
import app.event.json.TransportServices
import app.bootstrap.LnvJson
import com.renravik.drivers.dao.TmsDatabaseHelper
import com.renravik.drivers.tms.filogic.talberia.model.TalbeRiaActivity
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.PreferencesUtil
import com.google.gson.JsonObject
import json.OptionsReader
import reporting.ErrorReporter
import session.TokenStore

internal suspend fun syncActivities(context: Context) {
    val pushNotificationToken = LnvJson.getPushNotificationToken(context, false)
    val tenantId: Int = AppSettings.tenantSettings.getFiLogicTenantId()
    val deviceInfoClient = DeviceInfoClient.getInstance()
    val deviceId = TalbeRiaUtils.getDeviceId()
    // The name sent is the vehicle name, falling back to the driver name and then to an empty
    // string; the push token is forced non-null with !!.
    val result = deviceInfoClient.postDeviceInfo(
        deviceId,
        pushNotificationToken!!,
        tenantId.toString(),
        PreferencesUtil.getString(context, "PREF_VEHICLE_NAME")
            ?: PreferencesUtil.getString(context, "PREF_DRIVER_NAME")
            ?: ""
    )
    // When the post is not successful nothing is stored and the activity table keeps its old rows.
    if (result.isSuccessful) {
        val deviceInfoResult = result.body() as JsonObject?
        val deviceTokenObj = deviceInfoResult?.get("result")
        deviceTokenObj?.let { tokenObj ->
            val deviceToken = OptionsReader.getString("deviceToken", tokenObj.asJsonObject)
            // The tenant id and token are written only when the response has a result object with
            // a non-empty deviceToken.
            if (!deviceToken.isNullOrEmpty()) {
                PreferencesUtil.putInt(
                    AppSettings.tenantSettings.getFiLogicTenantId(),
                    context,
                    "PREF_FILOGIC_TENANT_ID"
                )
                PreferencesUtil.putString(
                    context,
                    "PREF_FILOGIC_DEVICE_TOKEN",
                    deviceToken
                )
            }
        }

        val result = TransportServices.getInstance(context).cache.getActivities(TokenStore.getToken(context))
        val activities: List<TalbeRiaActivity> = TalbeRiaActivity.getListFromJsonResponse(result.body() as JsonObject?)

        // Replace all stored activities in a single transaction
        val activityDao = TmsDatabaseHelper.talbeRiaActivityDao
        (activityDao.db as SQLiteDatabase).beginTransaction()
        // If any delete or insert throws, the error is reported and logged,
        // setTransactionSuccessful is skipped and endTransaction rolls back, leaving the previous
        // rows in place.
        try {
            (activityDao.db as SQLiteDatabase).execSQL("DELETE FROM activity")
            // One ContentValues is reused, and all five columns are put on each pass, so no value
            // carries over from the previous activity.
            val values = ContentValues()
            for (activity in activities) {
                values.put("id", activity.id)
                values.put("name", activity.name)
                values.put("action_type", activity.actionType)
                values.put("questionnaire", activity.questionnaire)
                values.put("d2t_code", activity.d2tCode)
                (activityDao.db as SQLiteDatabase).insert("activity", null, values)
            }
            (activityDao.db as SQLiteDatabase).setTransactionSuccessful()
        } catch (e: Exception) {
            (activityDao.errorReporter as ErrorReporter).report(e)
            AppLogger.warn("OPEN_TMS_ACTIVITY_DAO", e.message)
        } finally {
            (activityDao.db as SQLiteDatabase).endTransaction()
        }

        // Runs even when the table update failed, because that exception is caught above.
        TalbeRiaUtils.activateFiLogicApp(tenantId, pushNotificationToken)
    }
}
