/*
 * Hands a CompanyCardWaiter, built from the channel and the session, to MsgUtils.runScoped.
 */
package app.remotedownload

import app.auth.AuthenticatedChannel
import app.util.MsgUtils

class StartSyncCoroutine(
    private val channel: AuthenticatedChannel,
    private val session: RemoteDownloadService
) {
    suspend fun invokeSuspend() {
        MsgUtils.runScoped(CompanyCardWaiter(channel, session, null))
    }
}
