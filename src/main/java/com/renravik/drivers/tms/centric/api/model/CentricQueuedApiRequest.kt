package com.renravik.drivers.tms.centric.api.model

import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest
import org.joda.time.DateTime

/** A queued request of the Centric (RaldaTo) TMS back end, read from its stored JSON; [name] is its queue type. */
sealed class CentricQueuedApiRequest(val name: String) : ParsedQueuedApiRequest {
    /** A position of the vehicle. */
    class PostPosition(val dateTime: DateTime, val latitude: Double, val longitude: Double) :
        CentricQueuedApiRequest("POST_POSITION")

    /** A task (activity) of the contractor, as its JSON text. */
    class PostContractor(val activityJson: String) : CentricQueuedApiRequest("POST_CONTRACTOR")

    /** An event of the driver, optionally tied to an activity. */
    class PostDriverEvent(val eventName: String, val eventTimestamp: String, val eventActivityId: String) :
        CentricQueuedApiRequest("POST_DRIVER_EVENT")

    /** A photo of a question, from a local file or as base64. */
    class PostAttachment(
        val questionType: String,
        val sourceReference: String,
        val foreignId: String,
        val attachmentNumber: Int,
        val fileName: String,
        val fileLocalPath: String,
        val fileBase64: String,
    ) : CentricQueuedApiRequest("POST_ATTACHMENT")
}
