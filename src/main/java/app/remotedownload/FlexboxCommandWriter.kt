/*
 * Sends one raw command string through the given DriveService.
 */
package app.remotedownload

class FlexboxCommandWriter(
    private val service: DriveService,
    private val command: String
) {
	suspend fun run() {
        service.sendRawCommand(command)
    }
}
