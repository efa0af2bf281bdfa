/*
 * Holds a path, a method and an arbitrary JSON body for Gson to serialize, and only path can be
 * reassigned.
 */
package com.renravik.drivers.net.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName as ProtoOption

data class SendOtmRealizationDataPayload(
    @ProtoOption("path")
    var path : String?,
    @ProtoOption("method")
    val method: String?,
    @ProtoOption("body")
    val body: JsonElement,
)
