package app.remotedownload

/** Flow start action: sends [command] through the service. */
internal suspend fun sendMessage(service: DorretroServiceBase, command: String) {
    // Suspends until the service has handled the send.
    service.sendRawCommand(command)
}
