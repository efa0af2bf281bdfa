/*
 * Passes the payload straight to sendRawCommand, with a body matching sendPayload's.
 */
package app.remotedownload

internal suspend fun DorretroServiceBase.sendPayloadBackup(payload: String) {
  sendRawCommand(payload)
}
