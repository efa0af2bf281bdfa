package app.remotedownload

class ConnectedStateEmitter(
    private val connection: RemoteDownloadService
) {

	/**
	 * Suspends if the state flow's collectors are slow to take the value.
	 */
	suspend fun run() {
        connection.connectionState.emit(ConnectionState.CONNECTED)
    }
}
