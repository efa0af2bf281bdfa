package com.renravik.drivers.otm.api

import android.content.Context
import com.renravik.drivers.ralbevan.domain.ApiRequestQueue
import app.ralbevan.buildJsonObject
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * Singleton repository for enqueueing OTM API requests.
 *
 * Usage:
 * ```kotlin
 * OtmRalbeVanRepository.getInstance(context).enqueueUpdateEvent(context, payload)
 * ```
 */
class OtmRalbeVanRepository(context: Context) :
    ApiRequestQueue(context, QUEUE_TYPE) {

    override val TAG: String = "OtmRalbeVanRepository"
    override val serviceClass = OtmRalbeVanService::class.java

    /**
     * Enqueue a DELETE /api/v5/documents/{uuid} request.
     */
    fun enqueueDeleteDocument(context: Context, uuid: String) {
        // The type must match the "realizationMessage" branch in OtmRalbeVanService.parseRequest,
        // which reads the nested object back under EXTRA_DATA. Any other type fails to parse.
        val request = createRequest("realizationMessage", buildJsonObject {
            add(EXTRA_DATA, buildJsonObject {
                // No leading slash here, because the service prepends "/<impact code>/" when
                // sending, e.g. "/abc/api/v5/documents/42".
                addProperty("path", "api/v5/documents/$uuid")
                addProperty("method", "DELETE")
                // The body is an explicit JSON null rather than left out, so the queued data
                // always carries a "body" key.
                add("body", JsonNull.INSTANCE)
            })
        })
        enqueue(context, request)
    }

    /**
     * Enqueue a PUT /api/v5/events request.
     */
    fun enqueueUpdateEvent(context: Context, otmPayload: JsonObject) {
        val request = createRequest("realizationMessage", buildJsonObject {
            add(EXTRA_DATA, buildJsonObject {
                addProperty("path", "api/v5/events")
                addProperty("method", "PUT")
                add("body", otmPayload)
            })
        })
        enqueue(context, request)
    }

    companion object {
        const val TAG = "OtmRalbeVanRepository"
        const val QUEUE_TYPE = "otm"
        const val EXTRA_DATA = "data"

        /**
         * Volatile so a thread reading INSTANCE outside the lock sees a fully constructed
         * repository.
         */
        @Volatile
        private var INSTANCE: OtmRalbeVanRepository? = null

        @JvmStatic
        fun getInstance(context: Context): OtmRalbeVanRepository {
            return INSTANCE ?: synchronized(this) {
                val instance = OtmRalbeVanRepository(context)
                INSTANCE = instance
                instance
            }
        }
    }
}
