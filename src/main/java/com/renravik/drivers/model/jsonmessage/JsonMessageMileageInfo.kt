/*
 * Reads the stored mileage and its timestamp from preferences and wraps them as a message value.
 */
package com.renravik.drivers.model.jsonmessage

import android.content.Context
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.PreferencesUtil
import org.joda.time.DateTime

data class JsonMessageMileageInfo(val value: Int, val time: DateTime?) {
    companion object {
        fun fromPreferences(context: Context): JsonMessageMileageInfo? {
            val m = AppPreferences.getMileage(context)
            val t = PreferencesUtil.getDateTime(
                context,
                "PREF_MILEAGE_TIMESTAMP"
            )
            // Returns null unless the mileage is at least 1 and a timestamp exists, so a mileage
            // of 0 gives null.
            return if (m < 1 || t == null) null
            else JsonMessageMileageInfo(m, t)
        }
    }
}
