/*
 * Reacts to startup solely by suspending in waitForIgnition.
 */
package app.remotedownload

suspend fun RemoteDownloadService.invokeStartupReaction() {
    waitForIgnition()
}
