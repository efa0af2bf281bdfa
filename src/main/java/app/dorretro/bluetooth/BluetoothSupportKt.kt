/*
 * Builds DorretroDongle instances from a device address, reads newline-separated text from an open
 * Bluetooth socket as a flow, and defines the adapter-state filter that DorretroDongle registers
 * for.
 */
package app.dorretro.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.IntentFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import java.io.IOException

fun BluetoothManager(scope: CoroutineScope, device: String, context: Context): DorretroDongle {
    // getRemoteDevice takes the address string as given; the BluetoothManager system service
    // supplies the adapter.
    return DorretroDongle(scope.coroutineContext, (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(device), context)
}

@Throws(IOException::class)
suspend fun BluetoothSocket.collectLines(collector: FlowCollector<String>) {
    // lineSequence reads lazily and blocks on the socket stream, so flowOn below moves those reads
    // onto Dispatchers.IO while the collector keeps its own context.
    val lines = inputStream.bufferedReader(DorretroCodec.charset).lineSequence()
    lines.asFlow()
        .flowOn(Dispatchers.IO)
        .collect(collector)
}

val stateChangedFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
