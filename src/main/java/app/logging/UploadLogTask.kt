/*
 * Exports stored log rows that match a filter into a JSON array file, gzips that file and uploads
 * it to Firebase Storage with custom metadata describing the filter. run streams cursor rows
 * through the worker's toLogJson straight into a file under filesDir/logs. It closes the writer,
 * compresses the file into a .gz sibling, then suspends until the putFile task completes. The
 * shared counter goes up once per written row and is returned as totalEntries. The foreground
 * notification is updated before each of the write, compress and upload phases.
 */
package app.logging

import android.database.DatabaseUtils
import android.net.Uri
import androidx.work.ListenableWorker
import androidx.work.workDataOf
import app.log.LogLevel
import com.renravik.drivers.dao.CursorIterable
import com.renravik.drivers.dao.LogDao
import com.renravik.drivers.logging.UploadLogWorker
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppPreferences
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.UploadTask
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.zip.GZIPOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import org.joda.time.DateTime
import nl.filogic.drivers.R

private const val TAG = "UploadLogTask"

class UploadLogTask (
        private val worker: UploadLogWorker,
        private val params: MultiFieldState,
        private val logTag: String?,
        private val counter: Ref.IntRef,
        private val flags: Int
) {
    suspend fun run(): ListenableWorker.Result {
        // The name comes from the worker id, so a rerun of the same work request reuses it; that
        // is why existing files are deleted below.
        val filename = "${worker.id}.json"

        val dir = File(worker.applicationContext.filesDir, "logs")
        // mkdir returns false when the directory already exists, so only a newly created directory
        // is logged.
        if (dir.mkdir()) {
            AppLog.debug(TAG, "directory ${dir.absolutePath} created")
        }
        // as we're using FileOutputStream below with the append flag to true, we remove the file,
        // if it already exists, to make sure we're beginning with an empty file, we ignore if the
        // file doesn't exist yet
        val file = File(dir, filename)
        if (file.delete()) {
            AppLog.warn(TAG, "file ${file.absolutePath} already existed, deleting file to start with empty file")
        }
        val writer = OutputStreamWriter(FileOutputStream(file, true), Charsets.UTF_8)
        writer.write("[")
        val dao = LogDao.getInstance(worker.applicationContext)
        // The count uses the same selection as the query below but ignores the limit, so with
        // params.count = 500 and 2000 matching rows it logs 2000 while at most 500 are written.
        val countClauses = LogDao.bundleOf(params)
        worker.log(
                logTag,
                "creating log containing " + DatabaseUtils.queryNumEntries(dao.database, "logs", countClauses.getString("selection"), countClauses.getStringArray("selection_args")) + " records",
                LogLevel.DEBUG
        )
        worker.setForeground(worker.createForegroundInfo(worker.applicationContext.getString(R.string.notification_uploading_log_progress_write_to_file)))

        // the rows are written directly to the file, this way no intermediate String or List
        // has to be created
        val clauses = LogDao.bundleOf(params)
        // Positional arguments follow SQLiteDatabase.query: params.tag is the ORDER BY clause, and
        // a count of zero or less passes a null limit, meaning all matching rows.
        val cursor = dao.database.query(
                "logs",
                null,
                clauses.getString("selection"),
                clauses.getStringArray("selection_args"),
                null,
                null,
                params.tag,
                if (params.count > 0) params.count.toString() else null
        )
        cursor.use {
            try {
                // The sequence ends when nextCursor returns null; each JSON entry is followed by a
                // comma.
                for (entry in generateSequence(CursorIterable(cursor, 1)::nextCursor).map { worker.toLogJson(it) }) {
                    writer.write(entry)
                    writer.write(",")
                    counter.element++
                }
            } catch (exception: Exception) {
                // A failed conversion or write removes the partial file and returns failure before
                // any compression or upload happens.
                worker.log(logTag, "failed creating log, cause: ${exception.message}", LogLevel.ERROR, exception)
                if (file.delete()) {
                    worker.log(logTag, "local file ${file.absolutePath} deleted")
                }
                return ListenableWorker.Result.failure()
            }
            // The closing empty object absorbs the trailing comma so the array stays valid JSON:
            // zero rows gives [{}], two rows give [a,b,{}].
            writer.write("{}]")
        }
        // ensure writer is closed before zipping the file
        writer.close()
        worker.log(logTag, "log file $filename created, size: ${file.length()} bytes, gzip file...")
        worker.setForeground(worker.createForegroundInfo(worker.applicationContext.getString(R.string.notification_uploading_log_progress_compressing_file)))

        val zipFile = File(dir, "$filename.gz")
        if (zipFile.delete()) {
            AppLog.warn(TAG, "file ${zipFile.absolutePath} already existed, deleting file to start with empty file")
        }
        val input = FileInputStream(file)
        val output = FileOutputStream(zipFile)
        val gzip = GZIPOutputStream(output)
        // Copies the file in 65535-byte chunks until read signals end of file with -1.
        val buffer = ByteArray(65535)
        var read = input.read(buffer)
        while (read > 0) {
            gzip.write(buffer, 0, read)
            read = input.read(buffer)
        }
        // finish writes the gzip trailer, and close also closes the underlying FileOutputStream.
        gzip.finish()
        gzip.close()
        input.close()
        worker.log(logTag, "log file $filename.gz created, size: ${zipFile.length()} bytes, uploading file...")
        worker.setForeground(worker.createForegroundInfo(worker.applicationContext.getString(R.string.notification_uploading_log_progress_uploading_file)))

        val storage = FirebaseStorage.getInstance()
        val uid = worker.id.toString()
        // The object name keeps the .json suffix without .gz; the gzip content encoding in the
        // metadata marks the body as compressed. For example, name "trip" gives logs/trip_<worker
        // id>.json.
        val path = String.format("logs/%s_%s.json", params.name, uid)
        // The metadata records who uploaded and with which filter. from and to use the yyyy-MM-dd
        // HH:mm:ss format, and each optional field is set only when its filter value is non-null.
        val metadataBuilder = StorageMetadata.Builder()
                .setCustomMetadata("appId", AppPreferences.getMobileId(worker.applicationContext))
                .setCustomMetadata("flags", flags.toString())
                .setCustomMetadata("uid", uid)
                .setContentType("application/json")
                .setContentEncoding("gzip")
        (params.first as DateTime?)?.let { metadataBuilder.setCustomMetadata("from", it.toString("yyyy-MM-dd HH:mm:ss")) }
        (params.second as DateTime?)?.let { metadataBuilder.setCustomMetadata("to", it.toString("yyyy-MM-dd HH:mm:ss")) }
        (params.result as Collection<LogLevel>?)?.let {
            metadataBuilder.setCustomMetadata("severities", it.joinToString(separator = ",", transform = StringifyLambda.LOG_LEVEL_TO_STRING as (LogLevel) -> CharSequence))
        }
        (params.third as Collection<Int>?)?.let {
            metadataBuilder.setCustomMetadata("actions", it.joinToString(separator = ",", transform = StringifyLambda.INT_TO_STRING as (Int) -> CharSequence))
        }
        (params.extra as Collection<String>?)?.let {
            metadataBuilder.setCustomMetadata("tags", it.joinToString(separator = ","))
        }
        val metadata = metadataBuilder.build()

        // Bridges the Task callback into the coroutine. The continuation resumes on both success
        // and failure, so the outcome is checked through isSuccessful below.
        val r = suspendCoroutine<Task<UploadTask.TaskSnapshot>> { continuation ->
            storage.reference
                    .child(path)
                    .putFile(Uri.fromFile(zipFile), metadata)
                    .addOnCompleteListener {
                        continuation.resume(it)
                    }
        }
        if (r.isSuccessful) {
            worker.log(logTag, "successfully uploaded log $path to Firebase", LogLevel.INFO)
            // The extra entry carrying the uid is written only when a tag was supplied.
            if (!logTag.isNullOrEmpty()) {
                Logger2.logWithData(logTag, "Logbestand beschikbar", 6, uid)
            }
        } else {
            worker.log(logTag, "failed uploading log $path, cause: ${r.exception?.message}", LogLevel.ERROR, r.exception)
        }

        // Both local files are removed whether the upload succeeded or failed.
        if (file.delete()) {
            AppLog.debug(TAG, "local file ${file.absolutePath} deleted")
        }
        if (zipFile.delete()) {
            AppLog.debug(TAG, "local file ${zipFile.absolutePath} deleted")
        }
        // Success is returned even when the upload failed; that outcome appears only in the logs
        // written above.
        return ListenableWorker.Result.success(workDataOf("totalEntries" to counter.element))
    }
}
