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
import app.realization.RealizationType
import app.drivers.helpers.OptionsReader

class PtvRalbeVanService : BaseRalbeVanService<ParsedQueuedApiRequest>() {

    private val tag = "PtvRalbeVanService"

    override fun getTAG(): String {
        return tag
    }

    override val queueType: String = "ptv"

    @Throws(ParseQueuedRequestException::class)
    override fun parseRequest(request: QueuedApiRequest): ParsedQueuedApiRequest {
        // Only "ptv_location" and "ptv_trip" are accepted. Any other type throws, so the request
        // is rejected instead of being sent.
        return when (request.type) {
            "ptv_location" -> WrappedQueuedApiRequest(OptionsReader.getJsonObjectOrEmpty(request.data, "data"))
            "ptv_trip" -> WrappedQueuedApiRequestV2(OptionsReader.getJsonObjectOrEmpty(request.data, "data"))
            else -> throw ParseQueuedRequestException("request of type " + request.type + " is unknown")
        }
    }

    override suspend fun executeRequest(apiRequest: QueuedApiRequest, request: ParsedQueuedApiRequest): QueuedApiResponse {
        // The cast assumes parseRequest built this request. Any other ParsedQueuedApiRequest
        // throws ClassCastException here.
        return sendPayload(apiRequest, request as ParsedQueuedApiRequestBase)
    }

    suspend fun sendPayload(apiRequest: QueuedApiRequest, request: ParsedQueuedApiRequestBase): QueuedApiResponse {
        // This when has no else branch, so ParsedQueuedApiRequestBase must be sealed. A new
        // subtype will not compile until it gets a branch here.
        val response = RealizationSyncService.getInstance().sendRealizationData(applicationContext, when(request) {
            is WrappedQueuedApiRequest -> SendRealizationDataPayload(
                RealizationType.POSITION, payload = request.payload
            )
            is WrappedQueuedApiRequestV2 -> SendRealizationDataPayload(
                RealizationType.TRIP_DATA, payload = request.payload
            )
        })
        return ApiResponseMapper.toQueuedResponse(Unit::class, response, apiRequest)
    }

}
