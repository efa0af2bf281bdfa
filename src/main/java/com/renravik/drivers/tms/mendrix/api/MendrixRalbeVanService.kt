/*
 * Sends queued Mendrix requests on to the realization sync service. parseRequest maps a queued
 * request's type string to a parsed request that wraps the request's data object. executeRequest
 * takes that parsed request and posts its payload as trip data. The content type it sends is
 * chosen by the parsed request's class. The Retrofit response is then turned into a queued
 * response. A type string that parseRequest does not know fails during parsing, before any network
 * call is made.
 */
package com.renravik.drivers.tms.mendrix.api

import com.renravik.drivers.ralbevan.domain.BaseRalbeVanService
import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException
import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.net.model.SendRealizationDataPayload
import app.ralbevan.getObject
import app.queue.AttachmentParsedRequest
import app.queue.BaseParsedRequest
import app.queue.DeletedParsedRequest
import app.queue.EntityParsedRequest
import app.queue.ReceivedParsedRequest
import app.dordalin.ApiResponseMapper.toQueuedResponse
import app.webservice.RealizationSyncService
import com.renravik.drivers.net.model.RealizationDataType as SyncDataType
import retrofit2.Response

class MendrixRalbeVanService : BaseRalbeVanService<ParsedQueuedApiRequest>() {

    override val TAG: String = "MendrixRalbeVanService"
    override val queueType = "mendrix"

    override suspend fun executeRequest(
        request: QueuedApiRequest,
        parsed: ParsedQueuedApiRequest
    ): Any? {
        // This relies on the parsed request also being a BaseParsedRequest, and any other
        // ParsedQueuedApiRequest makes the cast throw ClassCastException.
        return sendQueuedRequest(request, parsed as BaseParsedRequest)
    }

    private suspend fun sendQueuedRequest(
        request: QueuedApiRequest,
        queuedRequest: BaseParsedRequest
    ): Any? {
        // The when is used as a value and has no else branch, so the compiler accepts it only if
        // these four cases cover every BaseParsedRequest subtype, and a new subtype needs a branch
        // here. The branches differ only in their contentType.
        return when (queuedRequest) {
            is EntityParsedRequest -> {
                // Entity requests are sent with the content type callback, not entity.
                val response = RealizationSyncService.getInstance().sendRealizationData(
                    context = applicationContext,
                    payload = SendRealizationDataPayload(
                        type = SyncDataType.TRIP_DATA,
                        contentType = "callback",
                        data = queuedRequest.payload
                    )
                )
                // This cast assumes that sendRealizationData returns a Retrofit Response, and
                // Unit::class is passed as the target type for the response.
                toQueuedResponse(Unit::class, response as Response<*>, request)
            }

            is AttachmentParsedRequest -> {
                val response = RealizationSyncService.getInstance().sendRealizationData(
                    context = applicationContext,
                    payload = SendRealizationDataPayload(
                        type = SyncDataType.TRIP_DATA,
                        contentType = "attachment",
                        data = queuedRequest.payload
                    )
                )
                toQueuedResponse(Unit::class, response as Response<*>, request)
            }

            is DeletedParsedRequest -> {
                val response = RealizationSyncService.getInstance().sendRealizationData(
                    context = applicationContext,
                    payload = SendRealizationDataPayload(
                        type = SyncDataType.TRIP_DATA,
                        contentType = "deleted",
                        data = queuedRequest.payload
                    )
                )
                toQueuedResponse(Unit::class, response as Response<*>, request)
            }

            is ReceivedParsedRequest -> {
                val response = RealizationSyncService.getInstance().sendRealizationData(
                    context = applicationContext,
                    payload = SendRealizationDataPayload(
                        type = SyncDataType.TRIP_DATA,
                        contentType = "received",
                        data = queuedRequest.payload
                    )
                )
                toQueuedResponse(Unit::class, response as Response<*>, request)
            }
        }
    }

    /**
     * Any type other than the four listed throws ParseQueuedRequestException, so no parsed request
     * is ever produced for it.
     */
    @Throws(ParseQueuedRequestException::class)
    override fun parseRequest(request: QueuedApiRequest): ParsedQueuedApiRequest {
        // Type strings must match exactly, including the spelling entityAttachement. Each branch
        // wraps the object stored under the key data in request.data. For example, the type
        // entityDeleted gives a DeletedParsedRequest, which sendQueuedRequest later posts with the
        // content type deleted.
        return when (request.type) {
            "entity" -> EntityParsedRequest(
                request.data.getObject("data")
            )

            "entityReceived" -> ReceivedParsedRequest(
                request.data.getObject("data")
            )

            "entityAttachement" -> AttachmentParsedRequest(
                request.data.getObject("data")
            )

            "entityDeleted" -> DeletedParsedRequest(
                request.data.getObject("data")
            )

            else -> throw ParseQueuedRequestException(
                "request of type " + request.type + " is unknown"
            )
        }
    }
}
