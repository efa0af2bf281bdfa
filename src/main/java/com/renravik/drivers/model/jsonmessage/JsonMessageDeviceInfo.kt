/*
 * Builds a snapshot of the device for JSON messages, holding an identifier, SDK level, brand,
 * model and battery percentage. The first call fills the shared INSTANCE while holding a lock on
 * the companion. Later calls reuse that object and return a copy whose battery field is read
 * again, so INSTANCE itself keeps its first battery value.
 */
package com.renravik.drivers.model.jsonmessage

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import com.renravik.drivers.util.AppLog
import app.bootstrap.LnvJson

data class JsonMessageDeviceInfo(
    val id: String,
    val androidVersion: Int,
    val brand: String,
    val model: String,
    val battery: Int
) {
    companion object {
        @Volatile
        var INSTANCE: JsonMessageDeviceInfo? = null

        // The static device data is cached; the battery level is read fresh on every call.
        fun getDeviceInfo(context: Context): JsonMessageDeviceInfo =
            (INSTANCE ?: synchronized(this) {
                val id = LnvJson.getImei(context)
                val version = Build.VERSION.SDK_INT
                val brand = Build.BRAND
                val model = Build.MODEL
                val rawLevel: Int = try {
                    val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                    bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                } catch (e: Exception) {
                    // Any failure while getting the service or the property gives -1, so callers
                    // must treat a negative battery as unknown.
                    AppLog.errorMessage("DEVICE_UTILS", "failed getting battery level")
                    -1
                }
                val deviceInfo = JsonMessageDeviceInfo(
                    id,
                    version,
                    brand,
                    model,
                    rawLevel
                )
                INSTANCE = deviceInfo
                deviceInfo
            }).copy(
                battery = try {
                    val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                    bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                } catch (e: Exception) {
                    AppLog.errorMessage("DEVICE_UTILS", "failed getting battery level")
                    -1
                }
            )
    }
}
