/*
 * Builds queued API requests for the centric queue, with JSON payloads that name an attachment
 * either by inline file data or by a local file path, or that carry an activity JSON string. Each
 * builder fills a JsonObject and passes it, with an operation name, to the inherited
 * createRequest. enqueueActivity also passes the result to enqueue. One shared instance is handed
 * out through getInstance.
 */
package app.centric

import android.annotation.SuppressLint
import android.content.Context
import com.renravik.drivers.ralbevan.domain.ApiRequestQueue
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.tms.centric.api.RaldaToQueueService
import com.google.gson.JsonObject

class RaldaToQueueRepository(context: Context) : ApiRequestQueue(context, "centric") {
    override val TAG: String = "RaldaToQueueRepository"

    override val serviceClass: Class<*> = RaldaToQueueService::class.java

    /**
     * The payload keeps fileData inline, and Gson's addProperty records a null fileData as a JSON
     * null rather than leaving the key out.
     */
    fun createUploadAttachmentRequest(
        questionKey: String,
        questionType: String,
        sourceReference: String,
        foreignId: String,
        attachmentNumber: String,
        fileName: String,
        fileData: String?
    ): QueuedApiRequest {
        val payload = run {
            JsonObject().apply {
                addProperty("questionKey", questionKey)
                addProperty("questionType", questionType)
                addProperty("sourceReference", sourceReference)
                addProperty("foreignId", foreignId)
                addProperty("attachmentNumber", attachmentNumber)
                addProperty("fileName", fileName)
                addProperty("fileData", fileData)
            }
        }
        return createRequest("POST_ATTACHMENT", payload)
    }

    /**
     * This uses the same POST_ATTACHMENT operation as the inline variant, but the payload carries
     * fileLocalPath instead of fileData, so the file contents are not placed in the JSON.
     */
    fun createFileAttachmentRequest(
        questionKey: String,
        questionType: String,
        sourceReference: String,
        foreignId: String,
        attachmentNumber: String,
        fileName: String,
        fileLocalPath: String
    ): QueuedApiRequest {
        val payload = run {
            JsonObject().apply {
                addProperty("questionKey", questionKey)
                addProperty("questionType", questionType)
                addProperty("sourceReference", sourceReference)
                addProperty("foreignId", foreignId)
                addProperty("attachmentNumber", attachmentNumber)
                addProperty("fileName", fileName)
                addProperty("fileLocalPath", fileLocalPath)
            }
        }
        return createRequest("POST_ATTACHMENT", payload)
    }

    fun enqueueActivity(context: Context, json: String) {
        val payloadBuilder = JsonObject()
        payloadBuilder.addProperty("activityJson", json)
        enqueue(context, createRequest("POST_CONTRACTOR", payloadBuilder))
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: RaldaToQueueRepository? = null

        @JvmStatic
        fun getInstance(context: Context): RaldaToQueueRepository {
            // Returns the stored instance when it is set; otherwise it builds one while holding
            // the lock on the companion and stores it for later calls.
            return instance ?: synchronized(this) {
                RaldaToQueueRepository(context).also { instance = it }
            }
        }
    }
}
