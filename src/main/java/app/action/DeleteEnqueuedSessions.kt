package app.action

import android.content.Context
import app.download.remote.DownloadTypeLookup
import app.download.remote.RemoteDownloadRepository
import com.renravik.drivers.dorretro.download.model.RemoteDownloadType

/**
 * Deletes the enqueued sessions of the given type (all of them for null) and reports how many
 * sessions disappeared meanwhile.
 */
class DeleteEnqueuedSessions(id: String, private val type: RemoteDownloadType?) : BaseNotifyCommand(id) {

    override suspend fun execute(context: Context) {
        val remoteDownloadRepository = RemoteDownloadRepository.getInstance(context)
        val sizeBefore = remoteDownloadRepository.getAllSessions().size

        DownloadTypeLookup(type, remoteDownloadRepository).invokeSuspend()

        // The count is before minus after, so it turns negative if sessions were added, e.g. 5
        // before and 7 after logs -2.
        logInfo("deleted ${sizeBefore - remoteDownloadRepository.getAllSessions().size} enqueued sessions")
    }
}
