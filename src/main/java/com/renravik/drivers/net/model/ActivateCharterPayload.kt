/*
 * Gson request body for charter activation, where each property uses the JSON key named in @b_2,
 * which is Gson's SerializedName imported under that alias.
 */
package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as b_2

data class ActivateCharterPayload(
    @b_2("token") val token: String,
    @b_2("hash") val hash: String,
    @b_2("deviceIdentifier") val deviceIdentifier: String,
    @b_2("cloudMessagingToken") val cloudMessagingToken: String,
    @b_2("fleetcontrolId") val fleetControlId: Int,
    @b_2("companyId") val companyId: Int,
    @b_2("latitude") val latitude: Double,
    @b_2("longitude") val longitude: Double,
)
