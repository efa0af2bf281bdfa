package app.remotedownload

import android.bluetooth.BluetoothAdapter

/**
 * Adapter state change: OFF reports the loss, ON resets the request counter and cancels the tacho
 * job.
 */
suspend fun DriveService.invokeStateReset(action: Int) {
    when (action) {
        BluetoothAdapter.STATE_OFF -> connectionState.emit(ConnectionState2.BLUETOOTH_TURNED_OFF)
        BluetoothAdapter.STATE_ON -> {
            requestCounter.set(0)
            tachoJob?.cancel()
        }
    }
}
