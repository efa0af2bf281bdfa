/*
 * Base for a queue that persists API requests through Room, where a subclass supplies its TAG and
 * service class. Requests are built with this queue's type, and enqueue hands them to a background
 * coroutine unless the queue is disabled. Nested requests are stored as a tree: each child is
 * inserted with its parent's row id, and logging follows the same tree shape. Request data can
 * also be written to per-request JSON files in one directory that is created lazily.
 */
package com.renravik.drivers.ralbevan.domain

import android.content.Context
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.AppLogger
import app.db.sessions.ApiErrorLogDao
import app.db.sessions.QueueDao
import app.storage.QueuedApiRequestEntity
import com.google.gson.JsonObject
import app.queue.RequestStatus
import java.io.File
import java.io.FileWriter
import java.io.Writer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Represents a queue for handling API request.
 */
abstract class ApiRequestQueue(
    context: Context, val queueType: String
) {

    private var dataDir: File? = null

    internal val appDatabase: AppDatabase = AppDatabase.getDatabase(context)
    internal val queueDao: QueueDao = appDatabase.queueDao()
    private val apiErrorLogDao: ApiErrorLogDao = appDatabase.apiErrorLogDao()
    /**
     * SupervisorJob keeps one failed enqueue launch from cancelling the scope or later launches,
     * and Dispatchers.Default keeps that work off the caller's thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    abstract val TAG: String

    /**
     * The setter logs and stores only on a real change, so setting the same value again does
     * nothing.
     */
    var enabled: Boolean = true
        set(value) {
            if (field != value) {
                AppLogger.info(TAG, "queue $queueType ${if (value) "enabled" else "disabled"}")
                field = value
            }
        }

    companion object {

        private const val MAX_DATA_SIZE = 900000
        const val QUEUE_DATA_DIRECTORY = "queue_data"

    }

    /**
     * Writes the entity's data to a json file in the queue data directory and returns the file's path.
     */
    internal fun writeDataToFile(entity: QueuedApiRequestEntity): String {
        val id = entity.logId
        // The null check is repeated inside the lock so that concurrent first writers create the
        // directory only once. The result of mkdir is ignored, so an existing directory is simply
        // reused.
        val dir = dataDir ?: synchronized(this) {
            if (dataDir == null) {
                val file = File(AppSettings.appContext.filesDir, "queue_data")
                file.mkdir()
                dataDir = file
            }
            dataDir
        }
        // The file is named by log id, so logId 42 gives 42.json. The writer does not append, so
        // writing again replaces the earlier content.
        val file = File(dir, String.format("$id.json"))
        try {
            val writer: Writer = FileWriter(file, false)
            writer.write(entity.data)
            writer.flush()
            writer.close()
        } catch (e: Exception) {
            AppLogger.errorWithException(TAG, "failed writing data to file", e, true)
        }
        return file.absolutePath
    }

    /**
     * Logs the tree depth-first: each request is followed by its children one level deeper, and
     * the last sibling at each level is flagged to logPrefix.
     */
    fun logRequests(level: Int, requests: List<QueuedApiRequest>) {
        requests.forEachIndexed { idx, r ->
            val log = logPrefix(level, idx == requests.size - 1) + " request ${r.type}"
            AppLogger.infoWithTag(r.data, TAG, log)
            logRequests(level + 1, r.children)
        }
    }

    /**
     * Each child is inserted before its own children, because they need its new row id as their
     * parentId. Children that have children start as AWAIT and leaves start as QUEUED, and all of
     * them share prio. For example, A holding B is stored as AWAIT and gets id 7, then B is stored
     * as QUEUED with parentId 7.
     */
    suspend fun enqueueChildren(
        queueName: String, parentId: Long, children: List<QueuedApiRequest>, prio: Int, level: Int
    ) {
        children.forEachIndexed { idx, c ->
            c.parentId = parentId
            c.prio = prio
            c.hasChildren = c.children.isNotEmpty()
            c.status = if (c.hasChildren) {
                RequestStatus.AWAIT
            } else {
                RequestStatus.QUEUED
            }
            val entity = c.toQueuedRequestEntity()
            val entityId = queueDao.insert(entity)
            val log = logPrefix(level, children.size - 1 == idx) + " request ${c.type} (id: $entityId)"
            AppLogger.infoWithTag(c.data, TAG, log)
            enqueueChildren(queueName, entityId, c.children, prio, level + 1)
        }
    }

    fun createRequest(
        type: String, data: JsonObject, prio: Int = 0, children: List<QueuedApiRequest> = listOf()
    ): QueuedApiRequest {
        return QueuedApiRequest.createRequest(queueType, type, data, prio, children)
    }

    /**
     * When the queue is disabled, the request and its children are only logged and then dropped.
     * Otherwise the call returns before anything is stored, and append is passed on as skipCheck.
     */
    fun enqueue(context: Context, queuedRequest: QueuedApiRequest, append: Boolean = true) {
        if (!enabled) {
            AppLogger.warnWithData(
                queuedRequest.data,
                TAG,
                "not enqueueing request ${queuedRequest.type} (prio: ${queuedRequest.prio}), because queue is disabled"
            )
            logRequests(1, queuedRequest.children)
            return
        }

        coroutineScope.launch {
            enqueueRequestCoroutine(
                skipCheck = append, apiRequest = queuedRequest, context = context
            )
        }
    }

    abstract val serviceClass: Class<*>

}

/** The stored row of a request (status by its code, data as JSON text, times in ms). */
fun QueuedApiRequest.toQueuedRequestEntity(): QueuedApiRequestEntity =
    QueuedApiRequestEntity(
        id, queue, type, createdOn.millis, status.code, data.toString(), dataPath, hasChildren,
        parentId, attempt, lastSent?.millis, lastResponse?.millis, prio, response
    )

/** Same as [toQueuedRequestEntity]. */
fun QueuedApiRequest.toEntity(): QueuedApiRequestEntity = toQueuedRequestEntity()

/** The request a stored row holds. */
fun QueuedApiRequestEntity.toApiRequest(): QueuedApiRequest = toQueuedApiRequest()
