/*
 * Stores an API request in the persistent queue, unless that queue already holds one of the same
 * type, then starts the queue's service to process it.
 */
package com.renravik.drivers.ralbevan.domain

import android.content.Context
import android.content.Intent
import androidx.room.withTransaction
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.util.AppLogger

internal suspend fun ApiRequestQueue.enqueueRequestCoroutine(skipCheck: Boolean, apiRequest: QueuedApiRequest, context: Context) {
    // With skipCheck set, the request is stored even if its type is already queued.
    if (!skipCheck) {
        val requestCount = queueDao.getResourceCount(apiRequest.queue, apiRequest.type)
        if (requestCount > 0) {
            AppLogger.warnWithData(
                apiRequest.data, TAG,
                "not enqueue request ${apiRequest.type}, because queue ${apiRequest.queue} already contains a request of this type ($requestCount)"
            )
            // Neither the insert nor the service start happens.
            return
        }
    }
    // Everything insertRequestCoroutine writes commits as one transaction.
    appDatabase.withTransaction {
        insertRequestCoroutine(apiRequest)
    }

    context.startService(Intent(context, serviceClass))
}
