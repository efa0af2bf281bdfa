/*
 * Request body carrying the finish time of a charter trip as a Long.
 */
package com.renravik.drivers.net.model

import com.google.gson.annotations.SerializedName as ProtoOption

data class FinishCharterTripPayload(

    @field:ProtoOption("finishedAt")
    val finishedAt: Long

)
