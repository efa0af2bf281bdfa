/*
 * Suspends until the service's transferExitResponses yields its next value, and returns that
 * value.
 */
package app.remotedownload

import kotlinx.coroutines.CoroutineScope

class ClientStartAction(
    val service: RemoteDownloadService
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return service.transferExitResponses.receive()
    }
}
