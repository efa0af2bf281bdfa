package app.dorretro.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.y_2
import app.bluetooth.flow.LineFlow
import app.bluetooth.flow.MultiCollector
import kotlinx.coroutines.flow.flowOn
import app.session.Charsets
import qj.k0_2
import java.io.IOException

fun BluetoothManager(scope: y_2, device: String, context: Context): DorretroDongle {
    // The address string is resolved through the system Bluetooth adapter; getRemoteDevice throws
    // for a malformed address.
    return DorretroDongle(scope.b, (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(device), context)
}

@Throws(IOException::class)
suspend fun BluetoothSocket.collectLines(collector: MultiCollector) {
    // Lines are decoded with the same charset used when framing outgoing messages; the sequence
    // blocks on the socket stream.
    val lines = inputStream.bufferedReader(Charsets.charset).lineSequence()
    // flowOn moves the blocking reads onto the k0_2.b dispatcher while the collector runs in the
    // caller's context.
    LineFlow(lines, 1)
        .flowOn(k0_2.b)
        .collect(collector)
}

val stateChangedFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
