/*
 * Forwards the payload string unchanged to sendRawCommand with no other work.
 */
package app.remotedownload

internal suspend fun DorretroServiceBase.sendPayload(payload: String) {
  sendRawCommand(payload)
}
