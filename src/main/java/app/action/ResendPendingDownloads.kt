/*
 * Re-enqueues each request that the repository reports as necessary, except those whose type
 * already has sessions queued.
 */
package app.action

import android.content.Context
import app.download.remote.RemoteDownloadRepository

class ResendPendingDownloads(id: String) : BaseNotifyCommand(id) {

    override suspend fun execute(context: Context) {
        val remoteDownloadRepository = RemoteDownloadRepository.getInstance(context)
        val missingRequests = remoteDownloadRepository.getNecessaryRequests(context)
        if (missingRequests.isEmpty()) {
            return
        }

        for (missingRequest in missingRequests) {
            val type = missingRequest.type

            // Skipping types that already have sessions stops a second request of the same type
            // from being queued.
            val hasSessions = remoteDownloadRepository.hasSessions(type)
            if (hasSessions) {
                continue
            }

            remoteDownloadRepository.enqueueRequest(context, missingRequest)
        }
    }
}
