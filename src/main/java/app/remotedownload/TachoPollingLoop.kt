/*
 * Sends ReqTachoTimes,1 every 60 seconds while the coroutine stays active, and pauses while
 * connectionState is DOWNLOADING.
 */
package app.remotedownload

import app.connection.ConnectionState2

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

suspend fun RemoteDownloadService.invokePeriodicTachoTimeRequest() {
    logger.log("starting tacho times task with interval of 60000ms")
    while (currentCoroutineContext().isActive) {
        // no active downloads? -> send request
        when (connectionState.value) {
            ConnectionState2.DOWNLOADING -> {
                logger.log("download is in progress, wait until finished before requesting TachoTimes")
                // Suspends until the state leaves DOWNLOADING, then loops back to the check, so a
                // request can go out immediately after the download ends.
                connectionState.first { it != ConnectionState2.DOWNLOADING }
            }
            else -> {
                sendRawCommand("ReqTachoTimes,1")
                delay(60000L)
            }
        }
    }
}
