/*
 * Emits CONNECTED on the service's connection state flow and does nothing else.
 */
package app.remotedownload

import app.connection.ConnectionState2 as ConnectionState

class ConnectedStateEmitter(
    private val connection: RemoteDownloadService
) {

	suspend fun run() {
        connection.connectionState.emit(ConnectionState.CONNECTED)
    }
}
