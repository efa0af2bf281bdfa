/*
 * Passes one command string straight to the service's sendRawCommand.
 */
package app.remotedownload

class SendCommandCoroutine2(
    private val service: DorretroServiceBase,
    private val command: String
) {
    suspend fun invokeSuspend() {
        service.sendRawCommand(command)
    }
}
