/*
 * Holds a cloud message's ID and receipt time, which Gson serializes as messageId and receivedAt.
 */
package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as b_2

data class ConfirmCloudMessagePayload(
    @b_2("messageId")
    val cloudMessageId: String,
    @b_2("receivedAt")
    val receivedAt: String
)
