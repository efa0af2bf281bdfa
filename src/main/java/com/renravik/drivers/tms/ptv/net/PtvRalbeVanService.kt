/*
 * Turns queued "ptv" requests into realization-data uploads. parseRequest picks a wrapper class
 * from the request type and wraps the nested "data" JSON object. executeRequest passes that
 * wrapper to sendPayload, which maps the wrapper class back to a realization data type, sends it
 * through RealizationSyncService and converts the HTTP response into a queued response.
 */
package com.renravik.drivers.tms.ptv.net

import com.renravik.drivers.ralbevan.domain.BaseRalbeVanService
import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException
import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiResponse
import com.renravik.drivers.net.model.SendRealizationDataPayload
import app.cyvelia.WrappedQueuedApiRequest
import app.cyvelia.WrappedQueuedApiRequestV2
import app.cyvelia.ParsedQueuedApiRequestBase
import app.dordalin.ApiResponseMapper
import app.webservice.RealizationSyncService
import app.ralbevan.getJsonObject
import com.renravik.drivers.net.model.RealizationDataType
import retrofit2.Response

class PtvRalbeVanService : BaseRalbeVanService<ParsedQueuedApiRequest>() {

    private val tag = "PtvRalbeVanService"

    override val TAG: String
        get() = tag

    override val queueType: String = "ptv"

    @Throws(ParseQueuedRequestException::class)
    override fun parseRequest(request: QueuedApiRequest): ParsedQueuedApiRequest {
        return when (request.type) {
            "ptv_location" -> WrappedQueuedApiRequest(request.data.getJsonObject("data"))
            "ptv_trip" -> WrappedQueuedApiRequestV2(request.data.getJsonObject("data"))
            else -> throw ParseQueuedRequestException("request of type " + request.type + " is unknown")
        }
    }

    override suspend fun executeRequest(apiRequest: QueuedApiRequest, request: ParsedQueuedApiRequest): QueuedApiResponse {
        // The cast expects the parsed request to be a ParsedQueuedApiRequestBase. Any other type
        // throws ClassCastException here.
        return sendPayload(apiRequest, request as ParsedQueuedApiRequestBase)
    }

    suspend fun sendPayload(apiRequest: QueuedApiRequest, request: ParsedQueuedApiRequestBase): QueuedApiResponse {
        // A location wrapper is sent as POSITION and a trip wrapper as TRIP_DATA, each with its
        // payload passed on as is. Any other subtype throws before the sync call is made.
        val response = RealizationSyncService.sendRealizationData(RealizationSyncService.instance(), applicationContext, when(request) {
            is WrappedQueuedApiRequest -> SendRealizationDataPayload(
                RealizationDataType.POSITION, data = request.payload
            )
            is WrappedQueuedApiRequestV2 -> SendRealizationDataPayload(
                RealizationDataType.TRIP_DATA, data = request.payload
            )
            else -> throw ParseQueuedRequestException("request of type ${apiRequest.type} is unknown")
        }) as Response<*>
        // The sync result is cast to a Retrofit Response and mapped with Unit as the expected body
        // type, together with the originating apiRequest.
        return ApiResponseMapper.toQueuedResponse(Unit::class, response, apiRequest)
    }

}
