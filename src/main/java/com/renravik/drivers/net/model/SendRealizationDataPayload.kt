package com.renravik.drivers.net.model


import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName as ProtoOption

/**
 * Generic Realization Data payload.
 */
data class SendRealizationDataPayload(
    @ProtoOption("type")
    val type: RealizationDataType,
    @ProtoOption("contentType")
    val contentType: String? = null,
    @ProtoOption("destination")
    val destination: String? = null,
    @ProtoOption("data")
    val data: JsonObject
) {
}
