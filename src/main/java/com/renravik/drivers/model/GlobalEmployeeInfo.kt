/*
 * Holds one employee-wide flag, read from the JSON key continueShiftWithoutAppStateSync and
 * defaulting to false.
 */
package com.renravik.drivers.model

import com.google.gson.annotations.SerializedName

data class GlobalEmployeeInfo constructor(
    @SerializedName("continueShiftWithoutAppStateSync")
    var continueShiftWithoutAppStateSync: Boolean = false
)
