/*
 * Converts a Retrofit response into a queued-API result. It records the body text, request details
 * and status code in a ResponseData, then picks the result subtype from the HTTP status. On
 * success, the body is kept as-is, serialised to JSON or dropped, depending on the expected body
 * class. On failure, the error body is read as text.
 */
package app.dordalin

import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiResponse
import com.renravik.drivers.ralbevan.model.ResponseData
import com.renravik.drivers.util.AppSettings

import okio.Buffer

import retrofit2.Response

import org.joda.time.DateTime

import kotlin.reflect.KClass

object ApiResponseMapper {
    @JvmStatic
    fun toQueuedResponse(
        bodyClass: KClass<*>?,
        response: Response<*>,
        originalRequest: QueuedApiRequest
    ): QueuedApiResponse {
        val rawResponseBody: String?
        val code = response.raw().code

        if(response.raw().isSuccessful) {
            rawResponseBody = if(bodyClass == String::class) {
                response.body() as String
            } else if(bodyClass != Unit::class) {
                val responseDataString = response.body()
                AppSettings.gson.toJson(responseDataString)
            } else {
                // Unit means no body is expected, so no response text is stored.
                null
            }
        } else {
            val rawResponseString = response.errorBody()?.string()
            rawResponseBody = rawResponseString
        }

        val responseData = ResponseData(
            dateTime = DateTime(response.raw().receivedResponseAtMillis),
            url = response.raw().request.url.toString(),
            method = response.raw().request.method,
            // Copy of the sent request body, null when it cannot be read
            requestPayload = try {
                // Writes the request body into an empty buffer and reads it back as UTF-8 text; a
                // request without a body yields an empty string.
                with(Buffer()) {
                    response.raw().request.body?.writeTo(this)
                    readUtf8()
                }
            } catch (e: Exception) {
                null
            },
            headers = response.raw().request.headers.toString(),
            responseMessage = rawResponseBody,
            statusCode = code,
        )

        // Success is checked first, so a 2xx code never reaches the status checks below.
        return when {
            response.raw().isSuccessful ->
                QueuedApiResponse.Success(originalRequest, responseData, code)

            code == 400 -> QueuedApiResponse.BadRequest(originalRequest, responseData, code)

            code == 401 -> QueuedApiResponse.Unauthorized(originalRequest, responseData, code)

            // Gateway and availability failures count as timeouts: 502 gives Timeout, whereas 500
            // falls through to Error.
            code == 408 || code == 503 || code == 502 || code == 504 -> {
                QueuedApiResponse.Timeout(originalRequest, responseData, code)
            }

            else ->
                QueuedApiResponse.Error(originalRequest, responseData, code)
        }
    }
}
