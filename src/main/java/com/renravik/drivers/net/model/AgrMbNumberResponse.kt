package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName

/**
 * The number arrives as a string under "data".
 */
data class AgrMbNumberResponse(
    @SerializedName("data") val data: String,
)
