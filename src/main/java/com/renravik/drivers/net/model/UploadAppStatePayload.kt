package com.renravik.drivers.net.model

import json.AnswerOption
import serialization.ProtoOption

/**
 * Representation of the application state to upload to the platform.
 */
data class UploadAppStatePayload(

    @ProtoOption("driverId")
    val driverId: String,

    @ProtoOption("timestamp")
    val timestamp: String,

    @ProtoOption("data")
    val data: AnswerOption

)
