/*
 * Gives subclasses helpers that empty three queues: the API queue in the Room database, the
 * EventHub message table and the server queue.
 */
package app.action

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.LogLevel
import com.renravik.drivers.dao.EventhubQueuedMessageDAO as EventHubQueue
import com.renravik.drivers.dao.QueueDao
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.util.AppSettings

abstract class QueueClearTask(id: String) : Action(id) {

    /**
     * Returns the number of deleted rows. For example, filter "" deletes everything and logs the
     * queue name as all.
     */
    suspend fun removeApiRows(context: Context, filter: String): Int {
        val queueDao = AppDatabase.getInstance(context).ralbeVanDao()
        // an empty filter removes every queued row
        val deletedRows = if (filter.isNotEmpty()) {
            queueDao.deleteByFilter(filter)
        } else {
            queueDao.deleteAll()
        }
        logInfo("removed $deletedRows rows from API queue ${filter.ifEmpty { "all" }}")
        return deletedRows
    }

    fun clearEventHubQueue(context: Context) {
        // A null where clause deletes every row, and the returned count is logged.
        val rowCount = AppSettings.eventHubDao.getDatabase()
            .delete("eventhub_queued_messages", null, null)
        // The in-memory pending counter is reset before the broadcast, so listeners reading it on
        // receipt see zero.
        EventHubQueue.pendingCount.set(0)
        LocalBroadcastManager.getInstance(context).sendBroadcast(EventHubQueue.countChangedIntent)
        log("removed $rowCount rows from EventHub queue", LogLevel.INFO)
    }

    fun clearServerQueue(context: Context) {
        log("removed ${QueueDao.getInstance(context).clearQueue(context)} rows from server queue", LogLevel.INFO)
    }
}
