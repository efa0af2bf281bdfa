/*
 * Downloads a named SFD file through DorretroWebService and, on success, writes it under the app's
 * files directory, then announces it with a local broadcast. Empty, missing or failed results are
 * only logged. The broadcast goes out only when the first state emitted by DorretroRepository
 * reports a connection. Otherwise the file stays on disk but nothing is told about it.
 */
package app.action

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.download.remote.DorretroRepository
import app.log.LogLevel
import app.webservice.SfdEmptyResult
import app.webservice.SfdRequestError
import app.webservice.SfdSuccess
import app.webservice.DorretroWebService
import kotlinx.coroutines.flow.first
import java.io.File

class SfdUpdateTask(
    id: String,
    val sfdName: String
) : BaseCommand(id) {

    override suspend fun execute(context: Context) {
        log("start downloading SFD file $sfdName", LogLevel.INFO)
        val dorretroRepo = DorretroRepository.getInstance(context)
        when (val result = DorretroWebService.getInstance(context).fetchFileByName(sfdName)) {
            SfdEmptyResult.EMPTY_FILE -> log("failed downloading SFD $sfdName, file is empty", LogLevel.WARN)
            SfdEmptyResult.NOT_FOUND -> log("failed updating, because SFD file $sfdName is not found", LogLevel.WARN)
            is SfdRequestError -> log("failed updating SFD due to a request exception, statusCode: ${result.statusCode}", LogLevel.WARN)
            is SfdSuccess -> {
                logInfo("successfully downloaded SFD update, size: ${result.bytes.size}")
                val updateFolder = File(context.applicationContext.filesDir, "dorretro_updates")
                // mkdir returns false when the folder already exists, so the log below appears
                // only on the run that actually creates it.
                val updateFileCreated = updateFolder.mkdir()
                if (updateFileCreated)
                    log("created directory ${updateFolder.absolutePath}", LogLevel.INFO)
                // The name is fixed, so each successful download overwrites the update written by
                // the previous one.
                val file = File(updateFolder, "update.data")
                log("writing update to file ${file.absolutePath}...", LogLevel.INFO)
                file.writeBytes(result.bytes)
                // first() suspends until the flow emits once and takes that single snapshot. A
                // connection made or lost afterwards is not seen by this run.
                val state = dorretroRepo.createStateFlow().first()
                if (!state.isConnected)
                    log("app has no bluetooth connection with flexbox, can't update", LogLevel.INFO)
                else {
                    logInfo("successfully written update to ${file.absolutePath}. Sending intent")
                    // LocalBroadcastManager delivers only inside this process, so the receiver for
                    // this action must be registered within the app. The intent carries the
                    // absolute path of the file written above.
                    val intent = Intent("com.renravik.drivers.ACTION_FORCE_UPDATE")
                    intent.putExtra("com.renravik.drivers.EXTRA_UPDATE_TYPE", 68)
                    intent.putExtra("com.renravik.drivers.EXTRA_UPDATE_FILE_PATH", file.absolutePath)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }
        }
    }

}
