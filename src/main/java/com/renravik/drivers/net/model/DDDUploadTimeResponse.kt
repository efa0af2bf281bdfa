/*
 * Response wrapping the last-download record and a status string, parsed by Gson from keys data
 * and status.
 */
package com.renravik.drivers.net.model

import org.joda.time.DateTimeZone
import org.joda.time.DateTime
import com.google.gson.annotations.SerializedName as ProtoOption

data class DDDUploadTimeResponse(

    @field:ProtoOption("data")
    val data: Data,

    @field:ProtoOption("status")
    val status: String

) {

    /**
     * Null when no date was sent. Otherwise the string is parsed as an ISO date-time and moved to
     * the default zone. The parse runs again on every access and throws on malformed text.
     */
    val lastDownload
        get() = data.lastDownload?.let { DateTime.parse(it).withZone(DateTimeZone.getDefault()) }

    data class Data(

        @field:ProtoOption("lastDownload")
        val lastDownload: String?,

        @field:ProtoOption("type")
        val type: String

    )

}
