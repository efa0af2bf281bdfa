package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName

/**
 * The annotation strings are the wire field names; "fleetcontrolId" keeps its lower-case c while
 * the property does not.
 */
data class ActivateCharterPayload(
    @SerializedName("token") val token: String,
    @SerializedName("hash") val hash: String,
    @SerializedName("deviceIdentifier") val deviceIdentifier: String,
    @SerializedName("cloudMessagingToken") val cloudMessagingToken: String,
    @SerializedName("fleetcontrolId") val fleetControlId: Int,
    @SerializedName("companyId") val companyId: Int,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
)
