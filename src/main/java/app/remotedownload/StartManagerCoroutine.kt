/*
 * Runs the service's download request processing and suspends until it returns.
 */
package app.remotedownload

class StartManagerCoroutine(
    private val manager: RemoteDownloadService
) {
    suspend fun invokeSuspend() {
        RemoteDownloadService.processDownloadRequests(manager)
    }
}
