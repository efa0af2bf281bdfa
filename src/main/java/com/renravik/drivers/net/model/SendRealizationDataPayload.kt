package com.renravik.drivers.net.model

import realization.RealizationDataType
import json.AnswerOptions
import serialization.ProtoOption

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
    val data: AnswerOptions
) {
}
