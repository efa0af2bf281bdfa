/*
 * Hands every connection state to StatusChangeCollector and never returns normally.
 */
package app.remotedownload

class ObserveStatusCoroutine(
    private val service: RemoteDownloadService
) {
    suspend fun invokeSuspend(): Nothing {
        service.connectionState.collect(StatusChangeCollector(service))
    }
}
