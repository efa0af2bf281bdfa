package app.action

import android.content.Context
import app.download.remote.RemoteDownloadRepository

/**
 * Logs one row per queued session with its state and identifiers.
 */
class ListQueuedSessions(id: String) : BaseNotifyCommand(id) {

    override suspend fun execute(context: Context) {
        val queuedSessions = RemoteDownloadRepository.getInstance(context).getAllSessions()

        val dataRows = queuedSessions.map { session ->
            mutableMapOf<String, Any?>().apply {
                put("receivedAt", session.receivedAt.getMillis())
                // A missing activities date is reported as 0 rather than null.
                put("activitiesDate", session.getCurrentActivitiesDate()?.getMillis() ?: 0L)
                put("type", session.getType().getValue())
                // Requests are concatenated without a separator, e.g. [A, B] becomes "AB".
                put("requests", session.getRequestList().joinToString("") { it.toString() })
                put("state", session.getState().getValue())
                // A session without a pending message reports null here.
                put("nextMessage", session.getNextMessage()?.toHex())
                put("filePath", session.getFilePath())
                put("dddIdentifier", session.getDddIdentifier())
                put("errorCount", session.getErrorCount())
                put("flexboxSerialNumber", session.getFlexboxSerialNumber())
                put("employeeId", session.getEmployeeId())
                put("vehicleId", session.getVehicleId())
            }
        }

        logWithData("queue contains ${queuedSessions.size} sessions", 9, dataRows)
    }
}
