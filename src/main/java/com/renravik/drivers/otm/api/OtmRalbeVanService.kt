/*
 * Turns queued OTM requests back into typed requests and sends them to the realization endpoint.
 * parseRequest maps a stored "realizationMessage" request to a RealizationMessage holding the
 * nested object under OtmRalbeVanRepository.EXTRA_DATA, and executeRequest takes that parsed form
 * alongside the raw request. Execution deserializes the nested object into a
 * SendOtmRealizationDataPayload, prefixes its path with the impact code from device settings,
 * picks a "test" or "prod" config from the server IP setting, and maps the reply to a
 * QueuedApiResponse.
 */
package com.renravik.drivers.otm.api

import app.dordalin.ApiResponseMapper
import com.renravik.drivers.ralbevan.domain.BaseRalbeVanService
import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiResponse
import com.renravik.drivers.net.model.SendOtmRealizationDataPayload
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.DeviceSession
import com.renravik.drivers.util.PreferencesUtil
import app.ralbevan.getJsonObject
import app.webservice.RealizationSyncService
import nl.filogic.drivers.R

/**
 * Concrete implementation of [BaseRalbeVanService] for OTM API requests.
 *
 * Handles:
 * - [OtmQueuedApiRequest.RealizationMessage]: Sends API requests (DELETE/PUT to OTM)
 */
class OtmRalbeVanService : BaseRalbeVanService<OtmQueuedApiRequest>() {

    override val TAG = "OtmRalbeVanService"
    override val queueType = OtmRalbeVanRepository.QUEUE_TYPE

    @Throws(ParseQueuedRequestException::class)
    override fun parseRequest(queuedRequest: QueuedApiRequest): OtmQueuedApiRequest {
        // Only "realizationMessage" is recognised; any other type raises
        // ParseQueuedRequestException, so the repository must store requests under this exact
        // type.
        return when (queuedRequest.type) {
            "realizationMessage" ->
                OtmQueuedApiRequest.RealizationMessage(queuedRequest.data.getJsonObject(OtmRalbeVanRepository.EXTRA_DATA))

            else -> throw ParseQueuedRequestException(
                "request of type ${queuedRequest.type} is unknown"
            )
        }
    }

    override suspend fun executeRequest(
        request: QueuedApiRequest,
        parsedRequest: OtmQueuedApiRequest
    ): QueuedApiResponse {
        return when (parsedRequest) {
            is OtmQueuedApiRequest.RealizationMessage -> {
                // The path stored by the repository has no leading slash, so an impact code of
                // "A1" turns "api/v5/events" into "/A1/api/v5/events".
                val payload = AppSettings.gson.fromJson(
                    parsedRequest.data,
                    SendOtmRealizationDataPayload::class.java
                )
                // Prepend impact code to the path
                payload.path =
                    "/" + DeviceSession.getStringSettingOrDefault(this@OtmRalbeVanService, "PREF_IMPACT_CODE", "") + "/" + payload.path
                val client = RealizationSyncService.instance()
                // Only the exact host "test-server.example" selects "test"; any other value
                // selects "prod".
                val config =
                    if (PreferencesUtil.getStringSettingWithDefaultValue(applicationContext, "pref_ip", applicationContext.getString(R.string.default_ip)) == "test-server.example") "test" else "prod"
                val response = client.recordApi.sendOtmRealizationData(config, payload)
                // The reply is mapped with Unit as its body type and tied back to the original
                // queued request.
                ApiResponseMapper.toQueuedResponse(Unit::class, response, request)
            }
            else -> throw ParseQueuedRequestException("request of type ${request.type} is unknown")
        }
    }
}
