/*
 * Keep-alive action that simply calls reconnect, with no logging or checks.
 */
package app.remotedownload

internal suspend fun RemoteDownloadService.flexboxKeepAlive() {
  reconnect()
}
