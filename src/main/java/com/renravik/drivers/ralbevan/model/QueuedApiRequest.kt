/*
 * Describes one API request in a named queue: its JSON payload, priority, status, attempt count,
 * send and response times, and optional parent and child requests. createRequest is the way to
 * make a new entry with every tracking field reset.
 */
package com.renravik.drivers.ralbevan.model

import com.google.gson.JsonObject
import org.joda.time.DateTime
import app.queue.RequestStatus

data class QueuedApiRequest(
    val id: Long,
    var queue: String,
    val type: String,
    val createdOn: DateTime,
    var status: RequestStatus,
    var data: JsonObject,
    var dataPath: String?,
    var hasChildren: Boolean,
    var parentId: Long?,
    var children: List<QueuedApiRequest>,
    var attempt: Int,
    var lastSent: DateTime?,
    var lastResponse: DateTime?,
    var prio: Int,
    var response: String?,
) {
    companion object {
        fun createRequest(
            queue: String,
            type: String,
            data: JsonObject,
            prio: Int = 0,
            children: List<QueuedApiRequest> = emptyList(),
        ): QueuedApiRequest {
            // Starts with id 0L, status QUEUED, attempt 0, no parent and null times. hasChildren
            // follows the list: two children give true, the default empty list gives false. The
            // trailing positional null fills response.
            return QueuedApiRequest(
                0L,
                queue,
                type,
                createdOn = DateTime(),
                status = RequestStatus.QUEUED,
                data = data,
                dataPath = null,
                hasChildren = children.isNotEmpty(),
                parentId = null,
                children = children,
                attempt = 0,
                lastSent = null,
                lastResponse = null,
                prio = prio,
                null
            )
        }
    }
}
