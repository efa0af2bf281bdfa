/*
 * Takes at most one pending outgoing message without waiting. A DorretroUpdate is uploaded, its
 * result is logged, the device is reset if required, and the service reconnects. Anything else,
 * including no message at all, sets the state to CONNECTED.
 */
package app.remotedownload

import app.connection.ConnectionState2 as ConnectionState

import com.renravik.drivers.dorretro.model.DorretroUpdate

class DorretroUpdateUploader(
    private val service: RemoteDownloadService
) {
	suspend fun run() {
        // tryReceive never suspends. An empty or closed channel yields null, which falls to the
        // else branch.
        val outgoingMessage = service.outgoingMessages.tryReceive().getOrNull()
        when (outgoingMessage) {
            is DorretroUpdate -> {
                service.sendRawCommand("!BUFOF")
                val uploadResult =
                    RemoteDownloadService.uploadFile(service, outgoingMessage.data, outgoingMessage.type)
                // Any status outside 1 to 6, including 0, is logged as invalid buffer data.
                service.logger.info(
                    "upload: ${uploadResult.kindName} update finished with result: ${
                        when (uploadResult.status) {
                            1 -> "unchanged"
                            2 -> "update will be executed after reset"
                            3 -> "programming error occurred while writing the update buffer"
                            4 -> "file is too large"
                            5 -> "file is incompatible with this firmware revision"
                            6 -> "target SFD device not attached"
                            else -> "update buffer is contains invalid data (CRC incorrect)"
                        }
                    }, reset required: ${uploadResult.statusTwo}"
                )
                if (uploadResult.statusTwo) {
                    // reconnectDelay is the floor that ConnectRetryTask puts on its backoff, so
                    // the next retry waits at least 60 s.
                    service.reconnectDelay = 60 * 1000L
                    service.sendRawCommand("SqResetSV,1,256")
                }
                service.logger.info("successfully processed update queue, reconnect to flexbox")
                service.reconnect()
            }

            else -> {
                service.logger.debug("no update available, updating state to connected", null)
                service.connectionState.emit(ConnectionState.CONNECTED)
            }
        }
    }
}
