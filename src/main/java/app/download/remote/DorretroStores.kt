/*
 * Builds the reactive state around the Flexbox dongle. It provides a flow of the Bluetooth
 * adapter's on/off state, the stored connection state (replaced by BLUETOOTH_TURNED_OFF while
 * Bluetooth is off) and the stored buffer count. It also declares a protobuf DataStore for the
 * last tachograph status. The state and count flows read the same Preferences store, keyed by
 * DorretroRepository's keys.
 */
package app.download.remote

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore
import androidx.datastore.preferences.core.Preferences
import app.connection.ConnectionState2
import app.tacho.ValrotixStatus
import com.google.protobuf.InvalidProtocolBufferException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import java.io.InputStream
import java.io.OutputStream

/*
 * The flows and stores behind DorretroRepository (its Kotlin lambdas, which the Java class calls).
 */

/** Whether the phone's Bluetooth is on, now and at every change of the adapter's state. */
fun bluetoothEnabledFlow(context: Context): Flow<Boolean> = callbackFlow {
    // Null when the device has no Bluetooth service or adapter; the first value sent is then
    // false.
    val adapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    trySend(adapter?.isEnabled == true)
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
            // Every state other than STATE_ON sends false, the turning states included;
            // distinctUntilChanged then drops the repeat, so TURNING_OFF followed by OFF emits
            // only once.
            trySend(state == BluetoothAdapter.STATE_ON)
        }
    }
    context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    // Keeps the flow open until the collector cancels, then unregisters the receiver so it is not
    // left registered.
    awaitClose { context.unregisterReceiver(receiver) }
}.distinctUntilChanged()

/** The state code stored under [DorretroRepository.statusKey] (PREF_DORRETRO_STATE's values) as a state. */
fun dorretroStateForCode(code: Int): ConnectionState2 =
    ConnectionState2.entries.firstOrNull { it.code == code } ?: error("unknown DorretroState $code")

/**
 * The Dorretro state: while Bluetooth is on, the state that [DorretroRepository.setState] stored;
 * while it is off, BLUETOOTH_TURNED_OFF (the store is not read then).
 */
fun dorretroStateFlow(context: Context, stateStore: DataStore<Preferences>): Flow<ConnectionState2> =
    bluetoothEnabledFlow(context).transformLatest { connected ->
        val connectionStateFlow = if (connected) {
            // A missing key reads as code 1. A code with no ConnectionState2 throws through
            // error() and ends the flow with that exception.
            stateStore.data.map { dorretroStateForCode(it[DorretroRepository.statusKey] ?: 1) }
        } else {
            flowOf(ConnectionState2.BLUETOOTH_TURNED_OFF)
        }
        // transformLatest cancels this inner collection whenever Bluetooth toggles, so the store
        // is read only while Bluetooth is on. flowOn runs the receiver and the store reads on the
        // IO dispatcher.
        emitAll(connectionStateFlow)
    }.flowOn(Dispatchers.IO)

/** The number of messages in the dongle's buffer, as stored under [DorretroRepository.bufferCountKey]. */
fun dorretroBufferCountFlow(stateStore: DataStore<Preferences>): Flow<Int> =
    stateStore.data.map { it[DorretroRepository.bufferCountKey] ?: 0 }

/** The tachograph status that the dongle last reported (driver times), kept as a protobuf file. */
object TachoStatusSerializer : Serializer<ValrotixStatus> {
    /**
     * Returned by DataStore while the file does not exist yet.
     */
    override val defaultValue: ValrotixStatus = ValrotixStatus.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): ValrotixStatus =
        try {
            // The default instance's parser reads the whole stream; an empty file parses as the
            // default message.
            @Suppress("UNCHECKED_CAST")
            (defaultValue.parserForType as com.google.protobuf.Parser<ValrotixStatus>).parseFrom(input)
        } catch (e: InvalidProtocolBufferException) {
            // A parse failure becomes the CorruptionException that DataStore expects from a
            // serializer for a damaged file.
            throw CorruptionException("cannot read tacho status", e)
        }

    override suspend fun writeTo(t: ValrotixStatus, output: OutputStream) = t.writeTo(output)
}

/** The DataStore of the tachograph status (DorretroRepository's bufferStore). */
val Context.tachoStatusStore: DataStore<ValrotixStatus> by dataStore("tacho_status.pb", TachoStatusSerializer)
