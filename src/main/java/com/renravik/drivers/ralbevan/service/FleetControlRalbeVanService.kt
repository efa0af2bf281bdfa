/*
 * Turns queued fleet-control requests, each stored as a type string plus a JSON data object, into
 * typed FleetControlQueuedApiRequest values, then sends each one to its matching server endpoint.
 * parseRequest picks the subtype from request.type and throws ParseQueuedRequestException for
 * unknown types. executeRequest then makes the call and converts the Retrofit response with
 * toQueuedResponse, keeping the original request. Mail attachments are read from disk and
 * Base64-encoded while parsing, but DDD files only while executing. remoteDownloadRepository is
 * assigned in onCreate and must be set before a PostDownloadResult runs, because that branch
 * deletes the download session file after the upload.
 */
package com.renravik.drivers.ralbevan.service

import android.util.Base64
import app.webservice.RealizationSyncService
import app.download.remote.RemoteDownloadRepository
import com.renravik.drivers.ralbevan.domain.BaseRalbeVanService
import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException
import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest
import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest.ConnectToFlexbox
import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest.PostDownloadResult
import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest.ScanAppLicenseCheck
import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest.SendCloudMessagingToken
import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest.SendEmployeeInfo
import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest.SendMail
import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest.SendPreviousActivities
import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest.SendRealizationData
import com.renravik.drivers.ralbevan.model.FleetControlQueuedApiRequest.SendScanAppUsage
import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.model.EmailBase64Attachment
import com.renravik.drivers.model.EmailMessage
import com.renravik.drivers.net.model.ConnectedToFlexboxPayload
import com.renravik.drivers.net.model.PostRemoteDownloadResultPayload
import com.renravik.drivers.net.model.SendRealizationDataPayload
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.GlobalHelper
import com.renravik.drivers.util.PreferencesUtil
import com.google.gson.JsonNull
import java.io.File
import java.net.URLConnection
import app.ralbevan.buildJsonObject
import app.ralbevan.getInt
import app.ralbevan.getLong
import app.ralbevan.getString
import app.ralbevan.getStringOrNull
import app.ralbevan.getTimestamp
import app.ralbevan.toJsonArray
import app.ralbevan.toQueuedResponse
import com.renravik.drivers.net.model.RealizationDataType
import retrofit2.Response

/**
 * Fills in the base service's parse and execute steps for queued requests of type "fleet_control".
 */
class FleetControlRalbeVanService : BaseRalbeVanService<FleetControlQueuedApiRequest>() {
    override val queueType: String = "fleet_control"

    override val TAG: String = "FleetControlRalbeVanService"

    /**
     * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var remoteDownloadRepository: RemoteDownloadRepository

    override fun onCreate() {
        // The base class's onCreate runs first, so its setup is done before the repository is
        // looked up with the application context.
        super.onCreate()
        remoteDownloadRepository = RemoteDownloadRepository.getInstance(applicationContext)
    }

    /**
     * Missing string fields mostly fall back to defaults instead of failing, so a half-filled
     * entry still yields a request. Only an unrecognised type string throws.
     */
    @Throws(ParseQueuedRequestException::class)
    override fun parseRequest(request: QueuedApiRequest): FleetControlQueuedApiRequest {
        return when (request.type) {
            "SendMail" -> {
                val sender = request.data.getString("sender", "")
                // Recipients are one semicolon-separated string: "a@x;b@y" gives two entries, and
                // a missing field gives a list holding one empty string.
                val recipients = request.data.getString("recipients", "").split(";")
                val subject = request.data.getString("subject", "")
                val body = request.data.getString("mail_body", "")
                // bodies containing a "::file" marker are sent empty
                val sanitizedBody = if (body.contains("::file")) "" else body

                // Each attachment either names a file on disk or carries Base64 content inline.
                // File entries whose file is missing map to null and are dropped by filterNotNull,
                // so the mail is still sent without them.
                val attachments: ArrayList<EmailBase64Attachment?> =
                    request.data.get("attachments").toJsonArray().map { item ->
                    val attachment = item.asJsonObject

                    if (attachment.get("attachment_path") !is JsonNull) {
                        val attachmentPath = attachment.get("attachment_path").asString
                        val attachmentFile = File(attachmentPath)

                        if (!attachmentFile.exists()) {
                            AppLogger.warn(TAG, "file $attachmentPath doesn't exist, skipping attachment")
                            null
                        } else {
                            // The file is loaded with the entry's sample_size, defaulting to 4,
                            // and returned as Base64.
                            val base64Attachment = GlobalHelper.loadSampledImageBase64(
                                attachment.getInt("sample_size", 4),
                                attachmentFile.absolutePath,
                            )
                            // The MIME type is guessed from the file extension, so "photo.jpg"
                            // gives "image/jpeg", and an unknown extension gives null.
                            val attachmentType = URLConnection.guessContentTypeFromName(attachmentFile.name)

                            EmailBase64Attachment(
                                base64Attachment, attachmentType, attachment.getString("attachment_name", "")
                            )
                        }
                    } else {
                        // Inline entries are typed "image/jpeg" only when Base64 content is
                        // present. Otherwise both content and type are null, but the entry, with
                        // its name, is still kept.
                        val attachmentBase64 = if (attachment.get("attachment_base64") !is JsonNull) {
                            attachment.get("attachment_base64").asString
                        } else {
                            null
                        }
                        val attachmentType = if (attachment.get("attachment_base64") !is JsonNull) {
                            "image/jpeg"
                        } else {
                            null
                        }

                        EmailBase64Attachment(
                            attachmentBase64, attachmentType, attachment.getString("attachment_name", "")
                        )
                    }
                }.filterNotNull() as ArrayList<EmailBase64Attachment?>

                FleetControlQueuedApiRequest.SendMail(sender, recipients, attachments, subject, sanitizedBody)
            }
            "SendPreviousActivities" -> {
                // The whole request is built by Gson from a JSON string stored under "activities".
                AppSettings.gson.fromJson(
                    request.data.getString("activities", ""), FleetControlQueuedApiRequest.SendPreviousActivities::class.java
                )
            }
            "SendEmployeeInfo" -> {
                // Built the same way as SendPreviousActivities, from the JSON stored under
                // "employee_info".
                AppSettings.gson.fromJson(
                    request.data.getString("employee_info", ""), FleetControlQueuedApiRequest.SendEmployeeInfo::class.java
                )
            }
            "SendCloudMessagingToken" -> {
                FleetControlQueuedApiRequest.SendCloudMessagingToken(
                    request.data.getString("cloud_messaging_token", "")
                )
            }
            "ScanAppLicenseCheck" -> {
                // These request types carry no data, so nothing is read from request.data.
                FleetControlQueuedApiRequest.ScanAppLicenseCheck()
            }
            "SendScanAppUsage" -> {
                FleetControlQueuedApiRequest.SendScanAppUsage()
            }
            "ConnectToFlexbox" -> {
                // The payload is stored as a JSON string and parsed into ConnectedToFlexboxPayload
                // here, not when the request is sent.
                FleetControlQueuedApiRequest.ConnectToFlexbox(
                    AppSettings.gson.fromJson(
                        request.data.getString("payload", ""),
                        ConnectedToFlexboxPayload::class.java
                    )
                )
            }
            "PostDownloadResult" -> {
                // file_path and ddd_identifier are optional and stay null when absent. The version
                // falls back to the fixed literal when the entry has none.
                FleetControlQueuedApiRequest.PostDownloadResult(
                    request.data.getString("session_id", ""),
                    request.data.getTimestamp("timestamp"),
                    request.data.getString("flexbox_serial_number", ""),
                    request.data.getString("download_type", ""),
                    request.data.getString("download_result", ""),
                    request.data.getLong("employee_id"),
                    request.data.getLong("vehicle_id"),
                    getStringOrNull("file_path", request.data),
                    getStringOrNull("ddd_identifier", request.data),
                    request.data.getString("version", "24.3.22_FI"),
                )
            }
            "SendRealizationData" -> {
                FleetControlQueuedApiRequest.SendRealizationData(
                    RealizationDataType.entries.firstOrNull {
                        it.type == request.data.getString("type", "")
                    } ?: RealizationDataType.TRIP_DATA,
                    request.data.getAsJsonObject("data"),
                    getStringOrNull("content_type", request.data),
                    getStringOrNull("destination", request.data)
                )
            }
            else -> throw ParseQueuedRequestException("request of type ${request.type} is unknown")
        }
    }

    /**
     * Each subtype maps to exactly one endpoint. Every branch hands its Retrofit response to
     * toQueuedResponse along with the original queued request.
     */
    override suspend fun executeRequest(
        request: QueuedApiRequest, apiRequest: FleetControlQueuedApiRequest,
    ) = when (apiRequest) {
        is SendMail -> {
            RealizationSyncService.instance().connectionApi.sendMail(
                EmailMessage(apiRequest.sender, apiRequest.recipients, apiRequest.subject, apiRequest.body, apiRequest.attachments)
            ).toQueuedResponse(request = request)
        }
        is SendPreviousActivities -> {
            RealizationSyncService.instance().recordApi.postPreviousActivities(
                apiRequest.employeeId,
                apiRequest.activities
            ).toQueuedResponse(request = request)
        }
        is SendEmployeeInfo -> {
            RealizationSyncService.instance().recordApi.postEmployeeInfo(
                apiRequest.employeeId,
                apiRequest.employeeInfo
            ).toQueuedResponse(request = request)
        }
        is SendCloudMessagingToken -> {
            RealizationSyncService.instance().recordApi.registerCloudMessagingToken(
                buildJsonObject { addProperty("token", apiRequest.cloudMessagingToken) }
            ).toQueuedResponse(request = request)
        }
        is ScanAppLicenseCheck -> {
            // The stored flag follows only isSuccessful, so any non-2xx answer, server errors
            // included, saves false.
            RealizationSyncService.instance().recordApi.checkScanApp().also { result ->
                PreferencesUtil.setBoolean(applicationContext, "PREF_SCAN_APP_ALLOWED", result.isSuccessful)
            }.toQueuedResponse(request = request)
        }
        is SendScanAppUsage -> {
            RealizationSyncService.instance().recordApi.scanApp().toQueuedResponse(request = request)
        }
        is ConnectToFlexbox -> {
            RealizationSyncService.instance().recordApi.updateFlexBox(apiRequest.payload)
                .toQueuedResponse(request = request)
        }
        is PostDownloadResult -> {
            // The file is only read when the path is non-empty and the file exists and is
            // readable. Otherwise fileName and fileContent are sent as null, and the download
            // result is still reported.
            var filename: String? = null
            var encodedString: String? = null
            val filePath = apiRequest.filePath

            if (!filePath.isNullOrEmpty()) {
                val file = File(filePath)

                if (file.exists() && file.canRead()) {
                    filename = file.name
                    val bytes = file.readBytes()
                    // NO_WRAP keeps the Base64 output on one line with no inserted line breaks.
                    encodedString = Base64.encodeToString(bytes, Base64.NO_WRAP)
                } else {
                    AppLogger.warn(TAG, "can't read DDD file at path $filePath")
                }
            }

            // The timestamp is sent as epoch milliseconds taken from its millis field.
            val response = RealizationSyncService.instance().recordApi.postRemoteDownloadResult(
                PostRemoteDownloadResultPayload(
                    timestamp = apiRequest.timestamp.millis,
                    flexboxSerialNumber = apiRequest.flexboxSerialNumber,
                    downloadType = apiRequest.downloadType,
                    downloadResult = apiRequest.downloadResult,
                    employeeId = apiRequest.employeeId,
                    vehicleId = apiRequest.vehicleId,
                    fileName = filename,
                    fileContent = encodedString,
                    dddIdentifier = apiRequest.dddIdentifier,
                    version = apiRequest.versionName
                )
            )

            // The 408 check must come before isSuccessful and the fallback, because a 408 is not
            // successful and would otherwise fall into the branch that deletes the session.
            when {
                // request timeout: the session is kept
                response.code() == 408 -> {
                    AppLogger.warn(
                        TAG, "received timeout response, don't delete session ${apiRequest.sessionId} just yet"
                    )
                }
                response.isSuccessful -> {
                    // on success, delete the download session from the database
                    if (!filename.isNullOrEmpty()) {
                        // A command message is sent only when a DDD file was actually attached, so
                        // pure result reports stay silent.
                        ServerQueueService.sendCommandoMessage(this, "successfully uploaded DDD-file $filename")
                    }

                    AppLogger.info(
                        TAG,
                        "successfully posted result for session ${apiRequest.sessionId}, deleting it from database"
                    )

                    remoteDownloadRepository.deleteSessionFile(apiRequest.sessionId)
                }
                else -> {
                    // Any failure other than 408 removes the session file just as success does,
                    // and the status code is reported when a file was attached.
                    if (!filename.isNullOrEmpty()) {
                        ServerQueueService.sendCommandoMessage(this, "failed uploading DDD-file $filename. Status code: ${response.code()}")
                    }

                    AppLogger.warn(
                        TAG,
                        "failed posting download result, status code: ${response.code()}, deleting session ${apiRequest.sessionId} anyway"
                    )

                    remoteDownloadRepository.deleteSessionFile(apiRequest.sessionId)
                }
            }

            // In all three cases the raw response is returned to the queue, whatever was done to
            // the session.
            response.toQueuedResponse(request = request)
        }
        is SendRealizationData -> {
            // The helper's result is cast to Response<Unit> so it can go through the same
            // toQueuedResponse path as the other branches.
            @Suppress("UNCHECKED_CAST")
            val result = RealizationSyncService.sendRealizationData(RealizationSyncService.instance(), this, SendRealizationDataPayload(
                apiRequest.type,
                apiRequest.contentType,
                apiRequest.destination,
                apiRequest.data
            )) as Response<Unit>
            result.toQueuedResponse(request = request)
        }
        else -> throw ParseQueuedRequestException("request of type ${request.type} is unknown")
    }
}
