package com.renravik.drivers.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import cleanup.CleanUpRunner
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.util.AppLog
import org.joda.time.DateTime

/**
 * The daily clean-up that the main screen enqueues: old log entries and their data files, queue
 * data files that no queued request needs, API error logs and the app's old photos, each by the
 * retention (days) in its input (EXTRA_GLOBAL_LOG_RETENTION, EXTRA_API_ERROR_LOG_RETENTION,
 * EXTRA_PHOTO_RETENTION). The counts of what went are kept for the log line at the end.
 */
class CleanUpTask(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    var numDeletedLogEntries = 0
    var numDeletedLogDataFiles = 0
    var numDeletedQueueDataFiles = 0
    var numDeletedApiErrorLogs = 0
    var numDeletedPhotos = 0

    override suspend fun doWork(): Result {
        return try {
            CleanUpRunner(this).run()
            AppLog.info(CleanUpRunner.TAG, "clean up done: $numDeletedLogEntries log entries, $numDeletedLogDataFiles log data files, " +
                "$numDeletedQueueDataFiles queue data files, $numDeletedApiErrorLogs api error logs, $numDeletedPhotos photos")
            Result.success()
        } catch (e: Exception) {
            AppLog.errorWithException(CleanUpRunner.TAG, "clean up failed", e, true)
            Result.failure()
        }
    }

    /** API error logs older than their retention (a missing, zero or negative one keeps them). */
    fun cleanUpRemainingData() {
        val retention = inputData.getInt(EXTRA_API_ERROR_LOG_RETENTION, -1)
        if (retention > 0) {
            val end = DateTime().minusDays(retention).millis
            numDeletedApiErrorLogs = AppDatabase.getDatabase(applicationContext).openHelper.writableDatabase
                .delete("api_error_log", "timestamp < ?", arrayOf<Any>(end))
            AppLog.debug(CleanUpRunner.TAG, "deleted $numDeletedApiErrorLogs api error logs")
        }
    }

    companion object {
        const val EXTRA_API_ERROR_LOG_RETENTION = "com.renravik.drivers.EXTRA_API_ERROR_LOG_RETENTION"
    }
}
