/*
 * Holds a trip id, trip name and message, each filled by Gson from the same-named JSON key.
 */
package com.renravik.drivers.tms.filogic.talberia.model

import com.google.gson.annotations.SerializedName

data class TalbeRiaCloudMessageData(
    @SerializedName("tripId") val tripId: String,
    @SerializedName("tripName") val tripName: String,
    @SerializedName("message") val message: String,
)
