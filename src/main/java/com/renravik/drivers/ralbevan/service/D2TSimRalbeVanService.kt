/*
 * Parses and runs records of the d2tsim queue, which has one request kind: converting an old id to
 * a new id through the SIM API. parseRequest reads old_id and new_id into a
 * D2TSimQueuedApiRequest. executeRequest casts it and calls executeD2TSimRequest, which sends both
 * ids and maps the response through ApiResponseMapper.
 */
package com.renravik.drivers.ralbevan.service

import com.renravik.drivers.ralbevan.domain.BaseRalbeVanService
import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException
import com.renravik.drivers.ralbevan.model.D2TSimQueuedApiRequest
import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import app.dordalin.ApiResponseMapper
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.util.OptionsReader

class D2TSimRalbeVanService : BaseRalbeVanService<ParsedQueuedApiRequest>() {

    override val TAG = "D2TSimApiQueueService"
    override val queueType = "d2tsim"

    override fun parseRequest(request: QueuedApiRequest): ParsedQueuedApiRequest {
        // Any type other than FiLogicConvertToAndroidId throws ParseQueuedRequestException, and
        // both ids are read with "" passed as their fallback.
        return when (request.type) {
            "FiLogicConvertToAndroidId" -> D2TSimQueuedApiRequest.FiLogicConvertToAndroidId(
                OptionsReader.getString(request.data, "old_id", ""),
                OptionsReader.getString(request.data, "new_id", ""),
            )

            else -> throw ParseQueuedRequestException(
                "request of type ${request.type} is unknown"
            )
        }
    }

    override suspend fun executeRequest(
        queuedRequest: QueuedApiRequest,
        request: ParsedQueuedApiRequest
    ): Any? = executeD2TSimRequest(queuedRequest, request as D2TSimQueuedApiRequest)

    suspend fun executeD2TSimRequest(
        queuedRequest: QueuedApiRequest,
        request: D2TSimQueuedApiRequest
    ): Any? {

        val api = ApiService.getSimApi()

        val response = when (request) {
            is D2TSimQueuedApiRequest.FiLogicConvertToAndroidId -> {
                // The ids are passed old id first, then new id, as positional arguments.
                api.convertFilogicAppToAndroidId(
                    request.oldId,
                    request.newId
                )
            }
            else -> throw ParseQueuedRequestException("request of type ${queuedRequest.type} is unknown")
        }

        // The response is mapped with Unit::class as its body type, together with the raw queued
        // record.
        return ApiResponseMapper.toQueuedResponse(Unit::class, response, queuedRequest)
    }
}
