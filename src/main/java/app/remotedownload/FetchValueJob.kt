package app.remotedownload

import app.collections.ResultHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

/**
 * Stores the first timestamp reply in captureTimestamp; suspends until one arrives.
 */
suspend fun DriveService.invokeFetchValue(captureTimestamp: ResultHolder, captureValue: String) {
    // send the command once collecting starts, then keep the first matching reply
    captureTimestamp.value = DriveService.messageFlow.timestamp()
        .value()
        .onStart { sendRawCommand(captureValue) }
        .first()
}
