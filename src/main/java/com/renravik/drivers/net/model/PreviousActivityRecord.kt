/*
 * Holds one past activity: a code, start and end times kept as strings, and coordinates, under the
 * Gson keys activityCode, startTime and endTime.
 */
package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as ProtoOption

data class PreviousActivityRecord(

    @ProtoOption("activityCode")
    val code: String,

    @ProtoOption("startTime")
    val start: String,

    @ProtoOption("endTime")
    val end: String,

    @ProtoOption("latitude")
    val latitude: Double,

    @ProtoOption("longitude")
    val longitude: Double

)
