/*
 * Turns queued requests of the "centric" queue into typed requests and sends each one to the
 * remote API: positions, contractor activity updates, driver events and photo attachments.
 * parseRequest reads the request's type string and JSON data into a CentricQueuedApiRequest.
 * executeRequest takes that parsed form together with the original request, builds a payload and
 * calls the matching method on the client from RaldaToHolder. It then maps the reply into a
 * QueuedApiResponse. Contractor updates use the stored responses of child requests to fill in
 * attachment references, and authentication is checked and awaited through a CentricAuthService
 * client.
 */
package com.renravik.drivers.tms.centric.api

import android.graphics.BitmapFactory
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.content.Intent
import app.centric.AttachmentPayloadBuilder
import app.centric.RaldaToHolder
import app.centric.CentricAuthService
import app.centric.EventPayloadBuilder
import app.centric.TimestampedLocationBuilder
import com.renravik.drivers.ralbevan.domain.BaseRalbeVanService
import com.renravik.drivers.ralbevan.exception.ParseQueuedRequestException
import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.ralbevan.model.QueuedApiResponse
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.tms.centric.api.model.CentricQueuedApiRequest
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.GlobalHelper
import app.ralbevan.buildJson
import app.ralbevan.getLong
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.renravik.drivers.util.OptionsReader
import java.io.File
import kotlinx.coroutines.flow.first
import app.dordalin.ApiResponseMapper
import nl.filogic.drivers.R
import org.joda.time.DateTime

class RaldaToQueueService : BaseRalbeVanService<ParsedQueuedApiRequest>() {

    override val TAG: String = "RaldaToQueueService"

    override val queueType: String = "centric"

    /**
     * Picks the parsed form by the request's type string. String fields fall back to "" and
     * attachmentNumber to 0 through OptionsReader. POST_POSITION reads dateTime, latitude and
     * longitude with no default, so a missing field fails here instead.
     */
    override fun parseRequest(request: QueuedApiRequest): ParsedQueuedApiRequest {
        when (request.type) {
            "POST_POSITION" -> {
                return CentricQueuedApiRequest.PostPosition(
                    DateTime(request.data.getLong("dateTime")),
                    request.data.get("latitude").asDouble,
                    request.data.get("longitude").asDouble
                )
            }
            "POST_CONTRACTOR" -> {
                return CentricQueuedApiRequest.PostContractor(
                    OptionsReader.getString(request.data, "activityJson", "")
                )
            }
            "POST_DRIVER_EVENT" -> {
                return CentricQueuedApiRequest.PostDriverEvent(
                    OptionsReader.getString(request.data, "eventName", ""),
                    OptionsReader.getString(request.data, "eventTimestamp", ""),
                    OptionsReader.getString(request.data, "eventActivityId", ""),
                )
            }
            "POST_ATTACHMENT" -> {
                return CentricQueuedApiRequest.PostAttachment(
                    OptionsReader.getString(request.data, "questionType", ""),
                    OptionsReader.getString(request.data, "sourceReference", ""),
                    OptionsReader.getString(request.data, "foreignId", ""),
                    OptionsReader.getInt(request.data, "attachmentNumber", 0),
                    OptionsReader.getString(request.data, "fileName", ""),
                    OptionsReader.getString(request.data, "fileLocalPath", ""),
                    OptionsReader.getString(request.data, "fileBase64", ""),
                )
            }
        }
        // Reached only when no branch returned, which means the type matched none of the four
        // cases.
        throw ParseQueuedRequestException("request of type ${request.type} is unknown")
    }

    override suspend fun executeRequest(
        originalRequest: QueuedApiRequest,
        request: ParsedQueuedApiRequest
    ): QueuedApiResponse {
        // Each branch fetches the client itself, calls one API method and converts that method's
        // reply with ApiResponseMapper. Contractor updates expect a JsonPrimitive reply, and the
        // other branches expect a JsonObject.
        return when (request) {
            is CentricQueuedApiRequest.PostAttachment -> {
                val raldaTo = RaldaToHolder.getRaldaTo(this)
                var base64: String? = request.fileBase64
                // An existing local file takes precedence over the stored base64 and is re-encoded
                // by encodeScaledImageBase64. If that returns null, the stored string is kept.
                if (File(request.fileLocalPath).exists()) {
                    val scaled = GlobalHelper.encodeScaledImageBase64(1600, request.fileLocalPath)
                    if (scaled != null) {
                        base64 = scaled
                    }
                }
                // If neither source yields data, the placeholder drawable is encoded at quality 85
                // and sent in its place, so the upload still happens. Newlines, tabs and spaces
                // are stripped from that string.
                if (base64 == null || base64.isEmpty()) {
                    AppLog.warn("CentricActivityApiRepository", "photo base64 is null or empty, using placeholder image")
                    base64 = BitmapFactory.decodeResource(resources, R.drawable.placeholder_image)
                        .let { GlobalHelper.bitmapToBase64(it, 85) }
                        .replace("[\\n\\t ]".toRegex(), "")
                }
                var data = AttachmentPayloadBuilder(
                    request.foreignId, "jpg", request.fileName,
                    request.questionType, base64, request.sourceReference, request.attachmentNumber
                )
                val options = buildJson(data)
                val apiResponse = raldaTo.api.uploadAttachmentBase64(options)
                ApiResponseMapper.toQueuedResponse(
                    JsonObject::class,
                    apiResponse,
                    originalRequest
                )
            }
            is CentricQueuedApiRequest.PostContractor -> {
                val raldaTo = RaldaToHolder.getRaldaTo(this)
                var activityJson = request.activityJson
                // Children are matched to placeholders by their position in the list getChildren
                // returns. Index 0 fills "-ATTACHMENT1-", index 1 fills "-ATTACHMENT2-", and so
                // on. For example, with two children whose responses hold FileName "a.jpg" and
                // "b.jpg", the text "-ATTACHMENT2-" (with its quotes) becomes "b.jpg". If FileName
                // is absent, attachmentId is null and the text null is inserted between the
                // quotes.
                if (originalRequest.hasChildren) {
                    val children = queueDao.getChildren(originalRequest.id)
                        .map { it.toQueuedApiRequest() }
                    // replace the attachment placeholders with the file names returned for the child uploads
                    for ((index, child) in children.withIndex()) {
                        val childResp = Gson().fromJson(child.response, JsonObject::class.java)
                        val attachmentId = childResp.get("FileName")?.asString
                        activityJson = activityJson.replace("\"-ATTACHMENT${index + 1}-\"", "\"${attachmentId}\"")
                    }
                }
                // Parsing happens after the replacements, so the JSON sent always carries the
                // substituted names.
                val options = JsonParser.parseString(activityJson).asJsonObject
                val apiResponse = raldaTo.api.updateContractor(options)

                // This is a plain text match, so it only fires for "Status":"Finished" written
                // exactly, with no spaces around the colon. The broadcast is sent once
                // updateContractor has returned, whatever its reply was.
                if (activityJson.contains("\"Status\":\"Finished\"", ignoreCase = false)) {
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(
                        Intent("nl.filogic.drivers.ACTION_STOP_FINISHED")
                    )
                }

                ApiResponseMapper.toQueuedResponse(
                    JsonPrimitive::class,
                    apiResponse,
                    originalRequest
                )
            }
            is CentricQueuedApiRequest.PostDriverEvent -> {
                val raldaTo = RaldaToHolder.getRaldaTo(this)
                var data = EventPayloadBuilder(
                    request.eventName, request.eventTimestamp, request.eventActivityId, 0
                )
                val options = buildJson(data)

                val apiResponse = raldaTo.api.sendDriverEvent(options)
                ApiResponseMapper.toQueuedResponse(
                    JsonObject::class,
                    apiResponse,
                    originalRequest
                )
            }
            is CentricQueuedApiRequest.PostPosition -> {
                val raldaTo = RaldaToHolder.getRaldaTo(this)
                var data = TimestampedLocationBuilder(request.dateTime, request.latitude, request.longitude)
                val options = buildJson(data)
                val apiResponse = raldaTo.api.sendPositions(options)
                ApiResponseMapper.toQueuedResponse(
                    JsonObject::class,
                    apiResponse,
                    originalRequest
                )
            }
            else -> throw ParseQueuedRequestException("request of type ${originalRequest.type} is unknown")
        }.also {
            ServerQueueService.sendCommandoMessage(this, "API REQUEST: ${(request as CentricQueuedApiRequest).name} --> ${it.name}")
        }
    }

    /**
     * Creates a client on each call and reads its current authenticated flag, without waiting.
     */
    override suspend fun isAuthenticated(): Boolean {
        return CentricAuthService.factory.createClient(this).authenticated.get()
    }

    /**
     * The base class wait runs first. After that, this suspends until the client's channel emits
     * its first true value; false values are skipped.
     */
    override suspend fun waitUntilAuthenticated() {
        super.waitUntilAuthenticated()
        val statusProcessor = CentricAuthService.factory.createClient(this)
        // suspends until the processor reports an authenticated state
        statusProcessor.channel.first { it }
    }
}
