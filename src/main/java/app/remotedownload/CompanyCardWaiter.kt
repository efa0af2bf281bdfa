/*
 * Calls waitForCard on the authenticated channel with an empty request and fresh gRPC metadata.
 * Only if that call returns without throwing does it call updateStates with
 * WAITING_FOR_COMPANY_CARD followed by AUTHENTICATING. A failure is logged, not rethrown, and use
 * closes the channel either way.
 */
package app.remotedownload

import app.auth.AuthenticatedChannel
import app.cardauth.EmptyMessage
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession
import com.renravik.drivers.util.TaggedLogger

internal suspend fun RemoteDownloadService.waitForCompanyCard(channel: AuthenticatedChannel) {
  channel.use { ch ->
                    logger2.info(
                        "start waiting for company card, server ${ch.host}:${ch.port}"
                    )
                    // runCatching keeps any exception from escaping, so the success check and the
                    // close of the channel still run.
                    val outcome = kotlin.runCatching {
                        val request = EmptyMessage.defaultInstance()
                        val call = io.grpc.Metadata()
                        ch.stub.waitForCard(request, call)
                    }
                    if (outcome.isSuccess) {
                        remoteDownloadRepository
                            .updateStates(
                                RemoteDownloadSession.State.WAITING_FOR_COMPANY_CARD,
                                RemoteDownloadSession.State.AUTHENTICATING
                            )
                    }
                    outcome.exceptionOrNull()?.let {
                        logger2.error("failed waiting for company card", it)
                    }
                }
}
