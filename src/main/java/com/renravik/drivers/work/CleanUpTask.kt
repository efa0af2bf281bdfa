/*
 * Runs as a WorkManager coroutine worker. doWork hands this worker to CleanUpRunner, and after the
 * run turns the five counters into the output data. The runner has the worker, so it can read the
 * input data and set the counters. cleanUpRemainingData deletes API error log entries past their
 * retention and records the count. If any step throws, the work fails with no output.
 */
package com.renravik.drivers.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import cleanup.CleanUpRunner
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.util.AppLog
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The clean-up that the main screen enqueues once per start: removes app log entries (and their
 * data files), API queue data files, API error log entries and photos older than their retention
 * (days, from the input data; zero or less keeps them).
 * The counts of what it removed are its output data.
 */
class CleanUpTask(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    /**
     * Each counter starts at 0. The value a counter holds when the run returns is what goes into
     * the output.
     */
    var numDeletedLogEntries = 0
    var numDeletedLogDataFiles = 0
    var numDeletedQueueDataFiles = 0
    var numDeletedApiErrorLogs = 0
    var numDeletedPhotos = 0

    override suspend fun doWork(): Result {
        return try {
            // Every exception from the run ends in Result.failure. WorkManager does not retry a
            // failed result.
            CleanUpRunner(this).run()
            Result.success(
                Data.Builder()
                    .putInt("numDeletedLogEntries", numDeletedLogEntries)
                    .putInt("numDeletedLogDataFiles", numDeletedLogDataFiles)
                    .putInt("numDeletedQueueDataFiles", numDeletedQueueDataFiles)
                    .putInt("numDeletedApiErrorLogs", numDeletedApiErrorLogs)
                    .putInt("numDeletedPhotos", numDeletedPhotos)
                    .build()
            )
        } catch (e: Exception) {
            AppLog.error(CleanUpRunner.TAG, "clean up failed", e, true)
            Result.failure()
        }
    }

    /** Removes the API error log entries older than their retention. */
    fun cleanUpRemainingData() {
        // When the extra is missing the value reads as -1, so nothing is deleted.
        val apiErrorLogRetention = inputData.getInt(EXTRA_API_ERROR_LOG_RETENTION, -1)
        if (apiErrorLogRetention > 0) {
            // minusDays in UTC keeps every day at 24 hours, so a daylight-saving change in the
            // device's zone cannot shift the cutoff. For example, a retention of 30 cuts at
            // exactly 30 days before now.
            val end = DateTime().withZone(DateTimeZone.UTC).minusDays(apiErrorLogRetention)
            // The number of rows that deleteOlderThan reports becomes the output count.
            numDeletedApiErrorLogs = AppDatabase.getInstance(applicationContext).apiErrorLogDao().deleteOlderThan(end.millis)
            AppLog.debug(CleanUpRunner.TAG, "deleted $numDeletedApiErrorLogs api error log entries")
        }

    }

    companion object {
        /**
         * The key of the input value that cleanUpRemainingData reads.
         */
        const val EXTRA_API_ERROR_LOG_RETENTION = "com.renravik.drivers.EXTRA_API_ERROR_LOG_RETENTION"
    }
}
