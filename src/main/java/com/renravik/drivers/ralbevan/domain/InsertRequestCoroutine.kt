/*
 * Stamps a request with this queue and a status, stores it as a row, then hands its children to
 * enqueueChildren under the new row's id.
 */
package com.renravik.drivers.ralbevan.domain

import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.util.AppLogger
import com.google.gson.JsonObject
import app.queue.RequestStatus

internal suspend fun ApiRequestQueue.insertRequestCoroutine(apiRequest: QueuedApiRequest) {
    with(apiRequest) {
        queue = queueType
        hasChildren = children.isNotEmpty()
        // A request with children waits as AWAIT, and one without children is QUEUED at once.
        status = if (children.isNotEmpty()) RequestStatus.AWAIT else RequestStatus.QUEUED
    }
    val queuedRequestEntity = apiRequest.toQueuedRequestEntity().apply {
        // Large payloads are written to a file and only referenced from the database row
        if (data.length > 900000) {
            // For example, a 1,000,000-character payload goes to a file, and the row keeps "{}" in
            // its place.
            dataPath = writeDataToFile(this)
            data = JsonObject().toString()
        }
    }
    // The returned id links the children to this row.
    val insertedRequestId = queueDao.insert(queuedRequestEntity)
    AppLogger.infoWithTag(
        apiRequest.data,
        TAG,
        "added request ${apiRequest.type} (request id: $insertedRequestId, " +
                "prio: ${apiRequest.prio})"
    )
    enqueueChildren(
        queueType,
        insertedRequestId,
        apiRequest.children,
        apiRequest.prio,
        1
    )

}
