/*
 * Runs a session by delegating to the service's download request processing.
 */
package app.remotedownload

internal suspend fun runSession(service: RemoteDownloadService) {
    service.processDownloadRequests()
}
