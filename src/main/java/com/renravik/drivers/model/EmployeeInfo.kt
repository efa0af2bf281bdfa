/*
 * Pairs typed global employee info with an optional company JsonElement kept unparsed.
 */
package com.renravik.drivers.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class EmployeeInfo(
    @field:SerializedName("global")
    var global: GlobalEmployeeInfo,

    @field:SerializedName("company")
    var company: JsonElement? = null
)
