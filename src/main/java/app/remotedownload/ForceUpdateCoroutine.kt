/*
 * Sends an update to the dongle only while a connection exists: it empties the outgoing queue,
 * queues the update, sets the state to UPDATING and starts the uploader.
 */
package app.remotedownload

import app.connection.ConnectionState2
import com.renravik.drivers.dorretro.model.DorretroUpdate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ForceUpdateCoroutine(
    private val base: RemoteDownloadService,
    private val update: DorretroUpdate
) {
    suspend fun invokeSuspend() {
        if (!base.connectionState.first().isConnected) {
            base.logger.warn("no bluetooth connection, can't force update")
            return
        }
        // drop whatever is still queued before sending the update
        while (base.outgoingMessages.tryReceive().isSuccess) {
        }
        base.outgoingMessages.send(update)
        base.connectionState.emit(ConnectionState2.UPDATING)
        // The uploader is launched on the service's own scope, so this method returns without
        // waiting for the upload to finish.
        base.scope.launch { DorretroUpdateUploader(base).run() }
    }
}
