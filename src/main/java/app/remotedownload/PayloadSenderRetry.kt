/*
 * Hands the payload to sendRawCommand once, with nothing else done.
 */
package app.remotedownload

internal suspend fun DorretroServiceBase.sendPayloadRetry(payload: String) {
  sendRawCommand(payload)
}
