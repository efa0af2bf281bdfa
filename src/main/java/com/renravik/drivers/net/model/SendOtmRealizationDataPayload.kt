package com.renravik.drivers.net.model

import json.AnswerOption
import serialization.ProtoOption

/**
 * Path is var, so it can be reassigned after construction; method may be null.
 */
data class SendOtmRealizationDataPayload(
    @ProtoOption("path")
    var path : String?,
    @ProtoOption("method")
    val method: String?,
    @ProtoOption("body")
    val body: AnswerOption,
)
