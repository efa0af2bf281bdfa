/*
 * Reacts to Bluetooth adapter states: OFF publishes BLUETOOTH_TURNED_OFF, and ON zeroes
 * requestCounter and cancels any tachoJob. Other states are ignored.
 */
package app.remotedownload

import android.bluetooth.BluetoothAdapter
import app.connection.ConnectionState2

suspend fun RemoteDownloadService.invokeStateReset(action: Int) {
    when (action) {
        BluetoothAdapter.STATE_OFF -> connectionState.emit(ConnectionState2.BLUETOOTH_TURNED_OFF)
        BluetoothAdapter.STATE_ON -> {
            requestCounter.set(0)
            tachoJob?.cancel()
        }
    }
}
