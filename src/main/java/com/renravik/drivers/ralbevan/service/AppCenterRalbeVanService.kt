/*
 * Turns records from the app_center queue into typed AppCenterQueuedApiRequest values and sends
 * each one to the cloud functions API. parseRequest maps the record's type string and data fields
 * onto one of three request classes. executeRequest casts the parsed value and hands it, with the
 * raw record, to executeAppCenterRequest. That method picks the matching API call, builds its
 * payload from the parsed fields and passes the HTTP response to ApiResponseMapper, whose result
 * is returned.
 */
package com.renravik.drivers.ralbevan.service

import com.renravik.drivers.ralbevan.domain.BaseRalbeVanService
import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException
import com.renravik.drivers.ralbevan.model.AppCenterQueuedApiRequest
import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.net.model.ConfirmCloudMessagePayload
import com.renravik.drivers.net.model.UploadAppStatePayload
import app.dordalin.ApiResponseMapper
import com.google.gson.JsonObject
import com.renravik.drivers.util.OptionsReader

/**
 * RalbeVan Service for App Center requests.
 *
 * Handles queued requests for:
 * - Confirming cloud messages
 * - Uploading app state to backend
 * - Updating app state sync status
 */
class AppCenterRalbeVanService : BaseRalbeVanService<ParsedQueuedApiRequest>() {

    override val TAG = "AppCenterRalbeVanService"

    /**
     * Queue name this service reports to its base class.
     */
    override val queueType = "app_center"

    override fun parseRequest(request: QueuedApiRequest): ParsedQueuedApiRequest {
        // Each field is read with "" or 0 passed as its fallback argument. An unrecognised type,
        // such as "upload_state", throws ParseQueuedRequestException instead of producing a
        // request.
        return when (request.type) {
            "update_app_state_sync_status" -> AppCenterQueuedApiRequest.UpdateAppStateSyncStatus(
                OptionsReader.getString(request.data, "timestamp", ""),
                OptionsReader.getString(request.data, "driver_id", ""),
                OptionsReader.getInt(request.data, "status", 0)
            )

            "confirm_cloud_command" -> AppCenterQueuedApiRequest.ConfirmCloudCommand(
                OptionsReader.getString(request.data, "message_id", ""),
                OptionsReader.getString(request.data, "received_at", "")
            )

            "upload_app_state" -> AppCenterQueuedApiRequest.UploadAppState(
                OptionsReader.getString(request.data, "driver_id", ""),
                OptionsReader.getString(request.data, "timestamp", ""),
                OptionsReader.getOptions(request.data, "state")
            )

            else -> throw ParseQueuedRequestException(
                "request of type ${request.type} is unknown"
            )
        }
    }

    override suspend fun executeRequest(
        queuedRequest: QueuedApiRequest,
        request: ParsedQueuedApiRequest
    ): Any? {
        // The cast throws ClassCastException if a parsed value of another request family arrives.
        // After it, request is smart-cast for the call below.
        request as AppCenterQueuedApiRequest
        return executeAppCenterRequest(queuedRequest, request)
    }

    suspend fun executeAppCenterRequest(
        queuedRequest: QueuedApiRequest,
        request: AppCenterQueuedApiRequest
    ): Any? {
        val api = CloudFunctionsRepository.getInstance()

        val response = when (request) {
            is AppCenterQueuedApiRequest.UpdateAppStateSyncStatus -> {
                // Only the status goes into a JSON body, for example {"status": 2}. The timestamp
                // and driver id are passed as separate call arguments.
                api.api.updateAppStateSyncStatus(
                    request.timestamp,
                    request.driverId,
                    JsonObject().apply { addProperty("status", request.status) }
                )
            }

            is AppCenterQueuedApiRequest.ConfirmCloudCommand -> {
                // The parsed fields are copied by name into the payload, so an empty message id
                // from parsing is sent as it is.
                api.api.confirmCloudMessage(
                    ConfirmCloudMessagePayload(
                        cloudMessageId = request.messageId,
                        receivedAt = request.receivedAt
                    )
                )
            }

            is AppCenterQueuedApiRequest.UploadAppState -> {
                api.api.uploadAppState(
                    UploadAppStatePayload(
                        driverId = request.driverId,
                        timestamp = request.timestamp,
                        data = request.state
                    )
                )
            }

            else -> throw ParseQueuedRequestException("request of type ${queuedRequest.type} is unknown")
        }

        // All three request kinds end here, with Unit::class as the body type argument and the raw
        // queued record passed along.
        return ApiResponseMapper.toQueuedResponse(Unit::class, response, queuedRequest)
    }
}
