/*
 * Tears down the state of a lost connection and then retries until the service reports it is
 * connected again. It first broadcasts the disconnect, clears the stored device serial number,
 * profile and name, stops the progress callback and overlay, and cancels any start/stop job. Each
 * pass of the loop waits: a backoff delay while Bluetooth is on, or until Bluetooth is turned on
 * again. It then calls connect. Success resets connectAttempts, emits BLUETOOTH_CONNECTION and
 * returns; failure is logged and the loop runs again.
 */
package app.remotedownload

import android.bluetooth.BluetoothAdapter
import app.connection.ConnectionState2 as ConnectionState
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renravik.drivers.util.PreferencesUtil
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ConnectRetryTask(
    private val service: RemoteDownloadService
) {

	suspend fun run(scope: CoroutineScope) {
        LocalBroadcastManager.getInstance(service.applicationContext).sendBroadcast(Intent("com.renravik.drivers.ACTION_DISCONNECTED"))
        with(service.applicationContext) {
            PreferencesUtil.putString(this, "PREF_DORRETRO_SERIAL_NUMBER", null)
            PreferencesUtil.putString(this, "PREF_DORRETRO_PROFILE", null)
            PreferencesUtil.putString(this, "PREF_DORRETRO_NAME", null)
        }
        service.mainHandler.removeCallbacks(service.updateProgress)
        service.hideDapOverlay()
        service.startStopJob?.let { job ->
            service.logger.info("disconnected from flexbox while enable start/stop task is running. Cancelling task")
            job.cancel()
            service.startStopJob = null
        }
        // The condition is checked before each pass, so if the service already reports connected,
        // only the cleanup above runs.
        while (!service.connectionState.value.isConnected) {
            when (service.bluetoothState.value) {
                BluetoothAdapter.STATE_ON -> {
                    service.connectionState.emit(ConnectionState.DISCOVERING)
                    // exponential backoff, capped at five minutes but never shorter than the requested reconnect delay
                    val delayMillis = (500L * 1.2f.pow(service.connectAttempts.getAndIncrement() - 1)).toLong()
                        .coerceAtMost(300000L)
                        .coerceAtLeast(service.reconnectDelay)
                    // With connectAttempts at 0 the exponent is -1, giving 416 ms; at 1 it is 500
                    // ms and at 2 it is 600 ms. Because coerceAtLeast runs last, a reconnectDelay
                    // of 60000 overrides the small values, and any reconnectDelay above 300000
                    // also beats the cap.
                    service.logger.info("waiting $delayMillis ms before connecting")
                    // The wait runs as its own job, kept on reconnectDelayJob. join returns
                    // whether the delay finishes or that job is cancelled, so cancelling it cuts
                    // the wait short.
                    val delayJob = scope.launch { DelayedReconnectTask(delayMillis).run() }
                    service.reconnectDelayJob = delayJob
                    delayJob.join()
                }

                else -> {
                    service.logger.warn("bluetooth disabled, wait until enabled before connecting")
                    service.connectionState.emit(ConnectionState.BLUETOOTH_TURNED_OFF)
                    // This suspends until bluetoothState emits STATE_ON. This branch has no
                    // backoff delay and does not increment connectAttempts.
                    service.bluetoothState.first { it == BluetoothAdapter.STATE_ON }
                }
            }
            // Clearing the delay makes a minimum set elsewhere apply to one wait only.
            service.reconnectDelay = 0L
            // The counter is read after the backoff branch has incremented it, so the logged
            // number counts this attempt.
            val attempt = service.connectAttempts.get()
            service.connectionState.emit(ConnectionState.CONNECTING)
            try {
                service.connect()
                service.logger.info("successfully established bluetooth connection after $attempt attempt(s)")
                service.connectAttempts.set(0)
                service.connectionState.emit(ConnectionState.BLUETOOTH_CONNECTION)
                return
            } catch (e: Exception) {
                service.logger.error("connection attempt $attempt failed")
            }
        }
    }
}
