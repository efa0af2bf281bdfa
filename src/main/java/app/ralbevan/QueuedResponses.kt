package app.ralbevan

import app.dordalin.ApiResponseMapper
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiResponse
import retrofit2.Response

/** The queue's reading of this response to [request], its body read as [T]. */
inline fun <reified T : Any> Response<T>.toQueuedResponse(request: QueuedApiRequest): QueuedApiResponse =
    ApiResponseMapper.toQueuedResponse(T::class, this, request)
