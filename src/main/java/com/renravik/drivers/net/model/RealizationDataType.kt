/*
 * Kind of realization data. The SerializedName annotations make Gson write the same text as type,
 * so enum values and stored strings agree.
 */
package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName

/**
 * Kind of realization data sent to the main API; [type] is the value stored in queued requests and
 * sent on the wire.
 */
enum class RealizationDataType(val type: String) {
    @SerializedName("TripData")
    TRIP_DATA("TripData"),

    @SerializedName("Position")
    POSITION("Position")
}
