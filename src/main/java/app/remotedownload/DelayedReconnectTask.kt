/*
 * Suspends for the given number of milliseconds; cancelling the coroutine ends the wait early.
 */
package app.remotedownload

import kotlinx.coroutines.delay

class DelayedReconnectTask(
    private val delayMillis: Long
) {
	suspend fun run() {
        delay(delayMillis)
    }
}
