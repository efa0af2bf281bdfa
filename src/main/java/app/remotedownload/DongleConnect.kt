/*
 * Polls the dongle's stateView every 20 ms after start(). It returns at ConnectedEvent, or throws
 * if the job finishes first.
 */
package app.remotedownload

import app.dorretro.bluetooth.ConnectedEvent
import app.dorretro.bluetooth.DorretroDongle
import com.renravik.drivers.dorretro.exception.ConnectionRejectedException
import kotlinx.coroutines.delay

/**
 * Starts the dongle's connection job (or joins the running one) and suspends until the dongle is
 * connected; throws ConnectionRejectedException when the job ends without a connection (dongle
 * out of reach, socket refused).
 */
suspend fun DorretroDongle.awaitConnected() {
    val job = start()
    // !== compares identity with the ConnectedEvent object, and delay keeps the wait cancellable.
    while (stateView.value !== ConnectedEvent) {
        if (job.isCompleted) {
            throw ConnectionRejectedException("failed connecting to the flexbox", null)
        }
        delay(20L)
    }
}
