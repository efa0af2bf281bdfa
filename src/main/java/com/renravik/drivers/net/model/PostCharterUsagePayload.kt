/*
 * Wraps a single timestamp, serialized by Gson under the key timestamp.
 */
package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as ProtoOption

data class PostCharterUsagePayload (
    @ProtoOption("timestamp")
    val timestamp: Long
)
