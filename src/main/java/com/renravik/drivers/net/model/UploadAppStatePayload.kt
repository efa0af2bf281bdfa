package com.renravik.drivers.net.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName as ProtoOption

/**
 * Representation of the application state to upload to the platform.
 */
data class UploadAppStatePayload(

    @ProtoOption("driverId")
    val driverId: String,

    @ProtoOption("timestamp")
    val timestamp: String,

    @ProtoOption("data")
    val data: JsonElement

)
