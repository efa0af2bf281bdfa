package app.remotedownload

/** Flow start action: sends [command] through the service. */
internal suspend fun sendCommand(service: RemoteDownloadService, command: String) {
    // Suspends until the service has handled the send.
    service.sendRawCommand(command)
}
