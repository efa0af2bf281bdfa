package com.renravik.drivers.otm.api

import android.content.Context
import com.renravik.drivers.ralbevan.domain.ApiRequestQueue
import gson.JsonNull
import gson.JsonObject
import jsonutil.jsonObject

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
        val request = createRequest("realizationMessage", jsonObject {
            addElement(EXTRA_DATA, jsonObject {
                // No leading slash here, because the service prepends "/<impact code>/" when
                // sending, e.g. "/abc/api/v5/documents/42".
                addString("path", "api/v5/documents/$uuid")
                addString("method", "DELETE")
                // The body is an explicit JSON null rather than left out, so the queued data
                // always carries a "body" key.
                addElement("body", JsonNull.INSTANCE)
            })
        })
        enqueue(context, request)
    }

    /**
     * Enqueue a PUT /api/v5/events request.
     */
    fun enqueueUpdateEvent(context: Context, otmPayload: JsonObject) {
        val request = createRequest("realizationMessage", jsonObject {
            addElement(EXTRA_DATA, jsonObject {
                addString("path", "api/v5/events")
                addString("method", "PUT")
                addElement("body", otmPayload)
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
