package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from serialized keys, e.g. cloudMessageId goes out as "messageId".
 */
data class ConfirmCloudMessagePayload(
    @SerializedName("messageId")
    val cloudMessageId: String,
    @SerializedName("receivedAt")
    val receivedAt: String
)
