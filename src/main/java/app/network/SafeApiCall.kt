/*
 * Wraps a suspending Retrofit call so that every outcome, an error status or a thrown exception
 * included, comes back as an ApiResult value instead of propagating.
 */
package app.network

import com.renravik.drivers.util.ApiResult
import com.renravik.drivers.util.ApiSuccess
import retrofit2.Response

/**
 * A call that did not succeed: an HTTP status outside 2xx (data is the error body text), or an
 * exception before any answer arrived (statusCode -1, data is the exception).
 */
class ApiFailure(data: Any?, statusCode: Int) : ApiResult(data, statusCode)

/**
 * Runs one Retrofit call and turns every outcome into an [ApiResult], so callers branch on
 * isSuccessful / statusCode instead of catching.
 */
suspend fun <T> safeApiCall(call: suspend () -> Response<T>): ApiResult =
    try {
        val response = call()
        if (response.isSuccessful) ApiSuccess(response.body(), response.code())
        else ApiFailure(response.errorBody()?.string(), response.code())
    } catch (e: Exception) {
        // -1 is never an HTTP status, so it marks a failure that had no response.
        ApiFailure(e, -1)
    }
