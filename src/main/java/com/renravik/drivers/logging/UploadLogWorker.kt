/*
 * Runs as a WorkManager coroutine worker that builds a log file for a time range and category
 * flags given in its input data, then hands the work to UploadLogTask. doWork reads the input,
 * gives up after three runs, promotes itself to foreground with a notification, turns the flag
 * bits into a MultiFieldState filter and runs the task on Dispatchers.Default. The worker passes
 * itself to UploadLogTask, and the task's Result becomes the worker's Result. log sends each
 * message to AppLog, the server command queue and, when a cloud command id is present, to Logger2.
 * toLogJson turns one cursor row into a JSON string.
 */
package com.renravik.drivers.logging

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.database.Cursor
import android.graphics.BitmapFactory
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import com.renravik.drivers.dao.LogDao
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.util.AppLog

import app.logging.Logger2
import app.logging.MultiFieldState
import app.logging.UploadLogTask

import app.log.LogLevel
import app.log.MessageCategory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import nl.filogic.drivers.R


import com.google.gson.JsonObject
import com.google.gson.JsonParser

import kotlin.jvm.internal.Ref

import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

class UploadLogWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    /**
     * Always passes a null throwable, so ERROR entries written through this helper carry no stack
     * trace.
     */
    private fun logMessageWithDefault(
        cloudCommandId: String?,
        message: String,
        level: LogLevel = LogLevel.DEBUG,
    ) = log(cloudCommandId, message, level, null)

    /**
     * Each message can reach three sinks: AppLog chosen by level, the server command queue on
     * every call, and Logger2 only when cloudCommandId is neither null nor empty.
     */
    fun log(
        cloudCommandId: String?,
        message: String,
        level: LogLevel = LogLevel.DEBUG,
        e: Throwable? = null,
    ) {
        // ERROR and FATAL both use errorWithThrowable, and e may be null there. A level not listed
        // here is skipped by AppLog but still reaches the queue and Logger2.
        when (level) {
            LogLevel.TRACE -> AppLog.trace("UploadLogTask", message)
            LogLevel.DEBUG -> AppLog.debug("UploadLogTask", message)
            LogLevel.INFO -> AppLog.info("UploadLogTask", message)
            LogLevel.WARN -> AppLog.warn("UploadLogTask", message)
            LogLevel.ERROR -> AppLog.errorWithThrowable("UploadLogTask", message, e, true)
            LogLevel.FATAL -> AppLog.errorWithThrowable("UploadLogTask", message, e, true)
            else -> Unit
        }

        // Sent whatever the level, so TRACE and DEBUG text also goes to the server queue.
        ServerQueueService.sendCommandoMessage(applicationContext, message)

        if (!cloudCommandId.isNullOrEmpty()) {
            Logger2.log(cloudCommandId, level, message)
        }
    }

    override suspend fun doWork(): Result {
        // A missing start or end reads as 0, which DateTime turns into the epoch.
        val start = DateTime(inputData.getLong("start", 0))
        val end = DateTime(inputData.getLong("end", 0))
        val flags = inputData.getInt("flags", 0)
        val name = inputData.getString("name")
        val cloudCommandId = inputData.getString("cloudCommandId")

        // retry at maximum 2 times
        if (runAttemptCount >= 3) {
            // runAttemptCount is 0 on the first run, so runs 0, 1 and 2 do work and the fourth
            // scheduled run ends here as a failure.
            logMessageWithDefault(cloudCommandId, "task has had $runAttemptCount attempts, cancelling task", LogLevel.ERROR)
            return Result.failure()
        }

        // Goes foreground before the log message and the query, so the notification shows the
        // query-records progress text from the start.
        setForeground(createForegroundInfo(applicationContext.getString(R.string.notification_uploading_log_progress_query_records)))

        // Adds one so that the first run reads as attempt 1.
        val message = "start creating log file, sessionId: $id, attempt: ${runAttemptCount + 1}, " +
            "start: ${start.toString("yyyy-MM-dd HH:mm:ss")}, " +
            "end: ${end.toString("yyyy-MM-dd HH:mm:ss")}, " +
            "flags: $flags, name: $name"

        logMessageWithDefault(cloudCommandId, message)

        //
        // group the categories from the flags, since the flags can contain multiple categories we need to create a
        // list of the categories that should be included into the file
        //
        val categories = buildList {
            // Each bit adds one category: flags 3 gives both categories, flags 2 gives only
            // ITS_FMS_MESSAGE, and flags 0 gives an empty array. Higher bits are ignored.
            if ((flags and 1) == 1) add(MessageCategory.BLUETOOTH.value)
            if ((flags and 2) == 2) add(MessageCategory.ITS_FMS_MESSAGE.value)
        }.toIntArray()

        val fields = HashSet<Pair<String, String?>>()
        val labels = HashSet<Pair<String, String>>()
        val categorySet = HashSet<Int>()
        val logTypes = HashSet<String>()
        for (category in categories) {
            categorySet.add(category)
        }

        // the filter that is handed to the log task
        val filter = MultiFieldState()
        filter.first = start
        filter.second = end
        filter.fourth = ArrayList(fields)
        filter.result = HashSet(labels)
        filter.third = HashSet(categorySet)
        filter.extra = ArrayList(logTypes)
        filter.name = name
        filter.count = -1
        filter.tag = null

        // create the log file off the main thread; the task posts its own progress through
        // createForegroundInfo
        return withContext(Dispatchers.Default) {
            // The task gets a fresh IntRef that starts at 0, and its run() result is returned as
            // this worker's Result.
            UploadLogTask(this@UploadLogWorker, filter, cloudCommandId, Ref.IntRef(), flags).run()
        }
    }

    /** One row of the log table as the JSON element that the uploaded file holds. */
    fun toLogJson(cursor: Cursor): String {
        // Reads the row the cursor is on now and does not move the cursor, so the caller positions
        // and advances it.
        val entry = LogDao.entryFromCursor(cursor)
        val json = JsonObject()
        json.addProperty("id", entry.id)
        // Printed as ISO-8601 with milliseconds and a zone offset.
        json.addProperty("date", ISODateTimeFormat.dateTime().print(entry.dateTime))
        json.addProperty("tag", entry.tag)
        json.addProperty("message", entry.message)
        // The data column as JSON (empty: JSON null; not JSON: {"data": text}); a readable file
        // named by data_path overrides it.
        var data = toDataJson(entry.data)
        val dataPath = entry.dataPath
        if (!dataPath.isNullOrEmpty()) {
            val file = java.io.File(dataPath)
            if (file.exists() && file.canRead()) {
                // Text from a readable file replaces the column value. If the file is missing or
                // unreadable, the column value stays.
                data = toDataJson(file.readText())
            }
        }
        json.add("data", data)
        // Written as it is, even when the file contents replaced the data.
        json.addProperty("dataPath", entry.dataPath)
        json.addProperty("severity", entry.severity)
        // The entry's action is written under the key "type".
        json.addProperty("type", entry.action)
        return json.toString()
    }

    /**
     * Null, empty or whitespace text gives JsonNull. Parseable text such as {"a":1} stays
     * structured. Text that fails to parse, such as a lone "{", is wrapped as {"data": text}.
     */
    private fun toDataJson(text: String?): com.google.gson.JsonElement =
        if (text.isNullOrBlank()) {
            com.google.gson.JsonNull.INSTANCE
        } else {
            try {
                JsonParser.parseString(text)
            } catch (e: Exception) {
                JsonObject().apply { addProperty("data", text) }
            }
        }

    /**
     * Passes no progress, so this notification uses the plain uploading message.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo = createForegroundInfo(null)

    internal fun createForegroundInfo(progress: String?): ForegroundInfo {
        val applicationContext = applicationContext

        val title = applicationContext.getString(R.string.notification_uploading_log_title)

        // A null or empty progress picks the message without a placeholder. Otherwise progress is
        // formatted into the with-progress string.
        val text = when {
            !progress.isNullOrEmpty() -> applicationContext.getString(R.string.notification_uploading_log_message_with_progress, progress)
            else -> applicationContext.getString(R.string.notification_uploading_log_message)
        }

        // Channels exist only from API 26. This runs on every notification update and registers
        // the same channel id each time.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val channel = NotificationChannel("data2track_logs", title, NotificationManager.IMPORTANCE_LOW).apply {
                setShowBadge(false)
                enableLights(false)
                enableVibration(false)
                setSound(null, null)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(channel)
        }

        // Uses the same channel id as the one registered above.
        val notification = NotificationCompat.Builder(applicationContext, "data2track_logs")
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_stat_ongoing)
            .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_notif_large))
            .setOngoing(true)
            .build()

        // From API 34 the foreground type is declared as data sync. Both branches use notification
        // id 10005, so each update replaces the same notification.
        return if (VERSION.SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundInfo(
                10005,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
            )
        } else {
            ForegroundInfo(
                10005,
                notification,
            )
        }
    }
}
