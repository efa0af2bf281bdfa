/*
 * Downloads a named DCF file through SfdClient, saves it under the app's files directory and
 * broadcasts a forced-update intent. The checks on the result run in order: empty file, not found,
 * request error, then success. Each failure logs a warning and returns. A result matching none of
 * these cases ends the method with nothing logged.
 */
package app.action

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.download.remote.DorretroRepository
import app.log.LogLevel
import app.webservice.SfdClient
import app.webservice.SfdEmptyResult
import app.webservice.SfdRequestError
import app.webservice.SfdSuccess
import java.io.File
import kotlinx.coroutines.flow.first

class DcfUpdateTask(id: String, private val fileName: String?) : BaseCommand(id) {

    override suspend fun execute(context: Context) {
        log("start downloading DCF file $fileName", LogLevel.INFO)

        val dorretroRepository = DorretroRepository.getInstance(context)
        val result = SfdClient.getInstance(context).fetchFileByName(fileName)

        if(result == SfdEmptyResult.EMPTY_FILE) {
            log("failed downloading DCF $fileName, file is empty", LogLevel.WARN)
            return
        }

        if(result == SfdEmptyResult.NOT_FOUND) {
            log("failed updating, because DCF file $fileName is not found", LogLevel.WARN)
            return
        }

        if(result is SfdRequestError) {
            log("failed updating DCF due to request exception, statusCode: ${result.statusCode}", LogLevel.WARN)
            return
        }

        if(result is SfdSuccess) {
            logInfo("successfully downloaded DCF update, size: ${result.bytes.size}")

            val updatesDir = File(context.applicationContext.filesDir, "dorretro_updates")

            // mkdir() returns false when the directory already exists, and writing then goes ahead
            // anyway.
            if (updatesDir.mkdir()) {
                log("created directory ${updatesDir.absolutePath}", LogLevel.INFO)
            }

            val outputFile = File(updatesDir, "update.data")

            log("writing update to file ${outputFile.absolutePath}...", LogLevel.INFO)
            // The fixed name update.data means each download overwrites the previous one.
            outputFile.writeBytes(result.bytes)

            val flow = dorretroRepository.createStateFlow()
            // Only the first state emitted by the flow is read. When it shows no connection, the
            // file stays on disk but no update intent is sent.
            val flexbox = flow.first()
            if (!flexbox.isConnected) {
                log("app has no bluetooth connection with flexbox, can't update", LogLevel.INFO)
                return
            }

            logInfo("successfully written update to ${outputFile.absolutePath}. Sending intent")
            val intent = Intent("com.renravik.drivers.ACTION_FORCE_UPDATE").apply {
                putExtra("com.renravik.drivers.EXTRA_UPDATE_TYPE", 66)
                // The receiver gets the absolute path of the written file, not the bytes.
                putExtra("com.renravik.drivers.EXTRA_UPDATE_FILE_PATH", outputFile.absolutePath)
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            return
        }
    }
}
