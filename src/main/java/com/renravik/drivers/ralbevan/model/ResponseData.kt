/*
 * Takes a snapshot of one HTTP exchange: request URL, method, headers and payload, plus the
 * response text and status code. It can be built from a raw OkHttp Response or from a Retrofit
 * Response carrying a JsonObject. Both factories read the request fields the same way through
 * bodyToString.
 */
package com.renravik.drivers.ralbevan.model

import com.renravik.drivers.util.AppSettings
import com.google.gson.JsonObject
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.joda.time.DateTime

data class ResponseData(
    val dateTime: DateTime,
    val url: String,
    val method: String,
    val headers: String,
    val requestPayload: String?,
    val responseMessage: String?,
    val statusCode: Int,
) {
    companion object {
        /**
         * Writes the request body into an Okio buffer and reads it back as UTF-8; a null body
         * leaves the buffer empty, and any exception while writing yields null.
         */
        private fun bodyToString(body: RequestBody?): String? {
            return try {
                val buffer = Buffer()
                body?.writeTo(buffer)
                buffer.readUtf8()
            } catch (e: Exception) {
                null
            }
        }

        fun fromResponse(response: Response): ResponseData {
            // OkHttp's client-side time at which the response headers were received.
            val timestamp = DateTime(response.receivedResponseAtMillis)
            val request: Request = response.request
            val url: String = request.url.toString()
            val method: String = request.method
            // These are the request's headers, not the response's.
            val headers: String = request.headers.toString()
            val requestPayload: String? = bodyToString(request.body)
            // string() consumes the body stream, so the body cannot be read again after this call.
            val responseMessage: String? = response.body?.string()
            val statusCode = response.code
            return ResponseData(
                dateTime = timestamp,
                url = url,
                method = method,
                headers = headers,
                requestPayload = requestPayload,
                responseMessage = responseMessage,
                statusCode = statusCode
            )
        }

        fun fromRetrofit(response: retrofit2.Response<JsonObject>): ResponseData {
            // Falls back to the error body when the call returned no body
            val responseMessage = response.body() ?: response.errorBody()?.string()
            val rawResponse = response.raw()
            val timestamp = DateTime(rawResponse.receivedResponseAtMillis)
            val request: Request = rawResponse.request
            val url: String = request.url.toString()
            val method: String = request.method
            val headers: String = request.headers.toString()
            val requestPayload: String? = bodyToString(request.body)

            // responseMessage is either the parsed JsonObject or the error body's String, so error
            // text is kept verbatim and a JsonObject is serialized with Gson; when both are
            // absent, Gson turns null into the text "null".
            val message: String? = if (responseMessage is String)
                responseMessage
            else AppSettings.gson.toJson(responseMessage)

            // The status code comes from the raw OkHttp response, which Retrofit sets for both
            // successful and error replies.
            val statusCode = rawResponse.code
            return ResponseData(
                dateTime = timestamp,
                url = url,
                method = method,
                headers = headers,
                requestPayload = requestPayload,
                responseMessage = message,
                statusCode = statusCode
            )
        }
    }
}
