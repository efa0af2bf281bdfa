/*
 * Parses and runs records of the expertViewWebservice queue, whose only request kind posts install
 * records as XML to the web service. parseRequest requires an xmlData field and wraps it in a
 * PostInstallRecords request. executeRequest casts the parsed value and calls
 * executeExpertViewRequest. That method wraps the XML in a request envelope, calls the service and
 * maps the reply through ApiResponseMapper.
 */
package com.renravik.drivers.ralbevan.service

import com.renravik.drivers.ralbevan.domain.BaseRalbeVanService
import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException
import com.renravik.drivers.ralbevan.model.ExpertViewQueuedApiRequest
import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.dorretro.model.RequestEnvelope
import com.renravik.drivers.dorretro.model.ResponseEnvelope
import app.dordalin.ApiResponseMapper
import app.webservice.DorretroRepository
import com.renravik.drivers.util.OptionsReader

class ExpertViewRalbeVanService : BaseRalbeVanService<ParsedQueuedApiRequest>() {

    override val queueType: String = "expertViewWebservice"
    override val TAG: String = "ExpertViewRalbeVanService"

    /**
     * The expression body delegates directly, and the return type is inferred from
     * executeExpertViewRequest as Any?.
     */
    override suspend fun executeRequest(
        queuedRequest: QueuedApiRequest,
        request: ParsedQueuedApiRequest
    ) = executeExpertViewRequest(queuedRequest, request as ExpertViewQueuedApiRequest)

    suspend fun executeExpertViewRequest(
        queuedRequest: QueuedApiRequest,
        request: ExpertViewQueuedApiRequest
    ): Any? {
        val api = DorretroRepository.getInstance(applicationContext)

        val response = when (request) {
            is ExpertViewQueuedApiRequest.PostInstallRecords -> {
                // The raw XML is placed in a PostInstallRecordsRequest envelope and sent through
                // the single callWebservice endpoint.
                api.api.callWebservice(
                    RequestEnvelope.PostInstallRecordsRequest.create(request.xmlData)
                )
            }
            else -> throw ParseQueuedRequestException("request of type ${queuedRequest.type} is unknown")
        }

        // Here ResponseEnvelope::class is given as the body class, where the other queue services
        // pass Unit::class.
        return ApiResponseMapper.toQueuedResponse(ResponseEnvelope::class, response, queuedRequest)
    }

    override fun parseRequest(request: QueuedApiRequest): ParsedQueuedApiRequest {
        return when (request.type) {
            "postInstallRecords" -> {
                // A record without xmlData fails at parse time with its own message, so no parsed
                // request exists for it to execute.
                val xml = OptionsReader.getValue("xmlData", request.data)
                    ?: throw ParseQueuedRequestException("missing required field xmlData")
                ExpertViewQueuedApiRequest.PostInstallRecords(xml)
            }
            else -> throw ParseQueuedRequestException(
                "request of type ${request.type} is unknown"
            )
        }
    }
}
