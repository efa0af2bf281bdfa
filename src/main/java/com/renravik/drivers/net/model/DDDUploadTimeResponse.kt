package com.renravik.drivers.net.model

import time.ClockMode
import time.Timestamp
import annotation.ProtoOption

data class DDDUploadTimeResponse(

    @field:ProtoOption("data")
    val data: Data,

    @field:ProtoOption("status")
    val status: String

) {

    /**
     * Null when the server sent no lastDownload; otherwise the string is parsed on every access.
     */
    val lastDownload
        get() = data.lastDownload?.let { Timestamp.parse(it).withMode(ClockMode.DEFAULT) }

    data class Data(

        @field:ProtoOption("lastDownload")
        val lastDownload: String?,

        @field:ProtoOption("type")
        val type: String

    )

}
