/*
 * Deletes aged data for a background clean-up task in a fixed order: global log entries older than
 * a retention window, then log data files and queue data files whose numeric name prefix is below
 * the oldest surviving database row, then whatever task.cleanUpRemainingData handles, then this
 * app's gallery photos older than a photo retention window. Both retention windows come from the
 * task's input data. Each stage writes its count into a counter on the task. Log entries are
 * deleted before the oldest entry is looked up, so data files are compared against what survives
 * the purge.
 */
package cleanup

import android.content.ContentUris
import android.os.Build
import android.provider.MediaStore
import com.renravik.drivers.dao.asSequence
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.work.CleanUpTask
import app.logging.MultiFieldState
import com.renravik.drivers.room.AppDatabase
import com.renravik.drivers.util.AppLogger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.File

class CleanUpRunner(private val task: CleanUpTask) {
    suspend fun run() {
        val globalLogRetention = task.inputData.getInt(EXTRA_GLOBAL_LOG_RETENTION, -1)
        // A missing key yields -1, so any value of 0 or less skips both the log entry stage and
        // the log file stage, and leaves their counters untouched.
        if (globalLogRetention > 0) {
            AppLog.debug(TAG, "delete global log entries older than $globalLogRetention days")
            // For example, a retention of 30 gives a cutoff of the current UTC time minus 30 days.
            val end = DateTime().withZone(DateTimeZone.UTC).minusDays(globalLogRetention)

            // no levels, modules, categories or tags: every entry before the end matches
            val criteria = MultiFieldState()
            criteria.first = null
            criteria.second = end
            task.numDeletedLogEntries = AppSettings.logDao.delete(criteria)
            AppLog.debug(
                TAG, "deleted ${task.numDeletedLogEntries} global log entries"
            )

            // remove log entry data files that are older than the oldest log entry
            var numDeletedDataEntries = 0
            val logDirectory = AppLogger.logDirectory
            if (logDirectory?.exists() == true) {
                // This runs after the delete, so the cutoff is the oldest entry left in the table;
                // if the table is now empty, no files are removed.
                val oldestEntryInDb = AppSettings.logDao.selectOldestEntry()

                if (oldestEntryInDb != null) {
                    val oldestEntryInDbDateTimeMs = oldestEntryInDb.dateTime.withZone(DateTimeZone.UTC).millis

                    val files = logDirectory.listFiles()

                    if (files != null) {
                        for (file in files) {
                            val fileName = file.name
                            // Only the text before the first dot is parsed, so "1700000000000.bin"
                            // gives 1700000000000, which is compared as epoch milliseconds; names
                            // with a non-numeric prefix are skipped.
                            fileName.split("\\.".toRegex(), 2).toTypedArray()[0].toLongOrNull()?.let fileId@{
                                if (it < oldestEntryInDbDateTimeMs) {
                                    // file is older than oldest entry in db, delete it since it's surely not
                                    // to be needed
                                    if (file.delete()) {
                                        numDeletedDataEntries++
                                    }
                                }
                            }
                        }

                    }
                }

            }
            // This stays 0 when the directory is missing, the table is empty or listing the
            // directory fails.
            task.numDeletedLogDataFiles = numDeletedDataEntries
            AppLog.debug(TAG, "deleted ${task.numDeletedLogDataFiles} log entry data files")
        }

        // queue data directory
        var numDeletedQueueEntries = 0
        val queueDataDirectory = File(task.applicationContext.filesDir, "queue_data");
        if (queueDataDirectory?.exists() == true) {
            val oldestEntryInDb = AppDatabase.getInstance(task.applicationContext).ralbeVanDao().getOldestRalbeVanEntity()

            // When no queue entity exists this is null, and every file with a numeric prefix is
            // then deleted, unlike the log stage.
            val oldestEntryIdInDb = oldestEntryInDb?.createdOn

            val files = queueDataDirectory.listFiles()
            if (files != null) {
                for (file in files) {
                    file.name.split("\\.".toRegex(), 2).toTypedArray()[0].toLongOrNull()?.let fileId@{
                        if (oldestEntryIdInDb == null || it < oldestEntryIdInDb) {
                            // file is older than oldest entry in db, delete it since it's surely not
                            // to be needed
                            if (file.delete()) {
                                numDeletedQueueEntries++
                            }
                        }
                    }
                }
            }
        }
        // The queue stage runs whatever the retention settings are.
        task.numDeletedQueueDataFiles = numDeletedQueueEntries
        AppLog.debug(TAG, "deleted ${task.numDeletedQueueDataFiles} api queue data files")

        task.cleanUpRemainingData()

        // photo files
        val photoRetention = task.inputData.getInt(EXTRA_PHOTO_RETENTION, -1)
        if (photoRetention > 0) {
            val end = DateTime().withZone(DateTimeZone.UTC).minusDays(photoRetention)

            // MediaStore DATE_ADDED is in seconds, so 1700000000123 ms becomes 1700000000.
            val unixTime = end.millis / 1000
            AppLog.debug(TAG, "delete photos older than $photoRetention days (max age: $unixTime)")

            val cr = task.applicationContext.contentResolver
            val projection = arrayOf(MediaStore.Images.Media._ID)

            // From Android Q, rows can be filtered by OWNER_PACKAGE_NAME on the primary external
            // volume; older releases fall back to a path substring match on the DATA column.
            val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val selection = "${MediaStore.Images.Media.DATE_ADDED} < ? AND ${MediaStore.Images.Media.OWNER_PACKAGE_NAME} = ?"

                val ownQueryArgs = arrayOf(unixTime.toString(), "nl.filogic.drivers")

                val collection = MediaStore.Images.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY
                )

                cr.query(
                    collection,
                    projection,
                    // only photos owned by this app
                    selection,
                    ownQueryArgs,
                    null
                )
            } else {
                cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Images.Media.DATE_ADDED + " < ? AND " + MediaStore.Images.Media.DATA + " LIKE ?",
                    arrayOf(unixTime.toString(), "%Data2Track%"),
                    null
                )
            }

            if (cursor != null) {
                cursor.use {
                    // The IDs are collected into a list first, so no row is deleted while the
                    // cursor is still being read; use closes the cursor afterwards.
                    val imageUris = cursor.asSequence()
                        .map {
                            it.getLong(0)
                        }
                        .map {
                            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it)
                        }
                        .toList()

                    for (uri in imageUris) {
                        cr.delete(uri, null, null)
                    }

                    // This is the number of matching images the query returned.
                    task.numDeletedPhotos = imageUris.size
                    AppLog.debug(TAG, "deleted ${task.numDeletedPhotos} photos")
                }
            }
        }
    }
    companion object {
        const val TAG = "CleanUpTask"
        /**
         * These keys are read from task.inputData with a default of -1.
         */
        const val EXTRA_GLOBAL_LOG_RETENTION = "com.renravik.drivers.EXTRA_GLOBAL_LOG_RETENTION"
        const val EXTRA_PHOTO_RETENTION = "com.renravik.drivers.EXTRA_PHOTO_RETENTION"
    }
}
