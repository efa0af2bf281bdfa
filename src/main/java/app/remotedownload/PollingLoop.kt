package app.remotedownload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Main polling loop: while the session [coroutineScope] is active, wait for connection and send
 * `FMS8` periodically (on connect and every 15 s). Runs until the scope is cancelled.
 *
 * @param coroutineScope scope that controls the loop lifetime.
 */
internal suspend fun pollingLoop(service: RemoteDownloadService, coroutineScope: CoroutineScope) {
    // Cancellation is checked only between rounds; a cancel during the wait or the delay ends the
    // loop through the suspending call instead.
    while (coroutineScope.isActive) {
        service.awaitConnection()
        service.sendRawCommand("FMS8,1")
        // 15000 ms, so FMS8 is resent every 15 s while connected.
        delay(15000L)
    }
}
