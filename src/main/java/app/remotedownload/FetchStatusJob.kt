package app.remotedownload

import app.collections.ResultHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

/**
 * Stores the first status reply in captureTimestamp; suspends until one arrives, with no timeout.
 */
suspend fun DriveService.invokeFetchStatus(captureTimestamp: ResultHolder, captureValue: String) {
    // send the command once collecting starts, then keep the first matching reply
    captureTimestamp.value = DriveService.messageFlow.status()
        .onStart { sendRawCommand(captureValue) }
        .first()
}
