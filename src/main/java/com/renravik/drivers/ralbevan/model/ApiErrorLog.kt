/*
 * Records one failed queued API request together with whatever response details came back, as a
 * single flat log entry.
 */
package com.renravik.drivers.ralbevan.model

import com.google.gson.JsonObject
import org.joda.time.DateTime

data class ApiErrorLog(
    val id: Long,
    val parentId: Long?,
    val queue: String,
    val requestMethod: String,
    val requestBody: JsonObject,
    val responseCode: Int?,
    val responseHeaders: String?,
    val responseBody: String?,
    var timestamp: DateTime,
) {
    companion object {
        fun createLog(
            id: Long,
            queue: String,
            queuedRequest: QueuedApiRequest,
            parentId: Long? = null,
            data: ResponseData?,
            responseBody: String?
        ): ApiErrorLog {
            // createLog copies the request's type into requestMethod and its data into
            // requestBody; status code and headers stay null when data is null, and the timestamp
            // is the moment the log is built, not when the response arrived.
            return ApiErrorLog(
                id,
                parentId,
                queue,
                queuedRequest.type,
                queuedRequest.data,
                data?.statusCode,
                data?.headers,
                responseBody,
                timestamp = DateTime()
            )
        }
    }
}
