/*
 * Pairs a message type string with a JSON payload, which Gson maps from the "type" and "data"
 * fields.
 */
package com.renravik.drivers.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for data sent from Charter Cloud
 */
data class CharterCloudMessage(

    @SerializedName("type")
    val type: String,

    @SerializedName("data")
    val data: JsonObject
) {

    companion object {
        const val TYPE_TRIP_UPDATE = "TRIP_UPDATE"
    }
}
