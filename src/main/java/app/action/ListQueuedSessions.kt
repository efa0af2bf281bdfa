/*
 * Reports every session in the remote download queue as a map of its fields, with the session
 * count in the log message.
 */
package app.action

import android.content.Context
import app.cardauth.BaseMessage
import app.download.remote.RemoteDownloadRepository

class ListQueuedSessions(id: String) : BaseNotifyCommand(id) {

    override suspend fun execute(context: Context) {
        val queuedSessions = RemoteDownloadRepository.getInstance(context).getAllSessions()

        val dataRows = queuedSessions.map { session ->
            mutableMapOf<String, Any?>().apply {
                put("receivedAt", session.receivedAt.millis)
                // A session with no activities date is reported as 0 rather than null.
                put("activitiesDate", session.currentActivitiesDate?.millis ?: 0L)
                put("type", session.type.value)
                // Requests are concatenated with no separator, so individual entries are not
                // delimited in the output.
                put("requests", session.requestList.joinToString("") { it.toString() })
                put("state", session.state.value)
                // The next message is serialised to bytes and hex-encoded. It stays null when
                // there is none.
                put("nextMessage", session.nextMessage?.toBytes()?.let { BaseMessage.toHexString(it) })
                put("filePath", session.filePath)
                put("dddIdentifier", session.dddIdentifier)
                put("errorCount", session.errorCount)
                put("flexboxSerialNumber", session.flexboxSerialNumber)
                put("employeeId", session.employeeId)
                put("vehicleId", session.vehicleId)
            }
        }

        logWithData("queue contains ${queuedSessions.size} sessions", 9, dataRows)
    }
}
