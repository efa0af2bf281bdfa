package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName

/**
 * Both fields are non-null types, so a response lacking either breaks their non-null contract.
 */
data class ActivateCharterResponse(
    @SerializedName("jwt") val jwt: String,
    @SerializedName("fileName") val fileName: String,
)
