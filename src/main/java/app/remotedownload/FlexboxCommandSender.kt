/*
 * Sends one raw command string through the RemoteDownloadService.
 */
package app.remotedownload

class FlexboxCommandSender(
    private val service: RemoteDownloadService,
    private val command: String
) {
	suspend fun run() {
        service.sendRawCommand(command)
    }
}
