/*
 * Owns one Bluetooth serial link to a remote device. start() launches a single job that opens an
 * RFCOMM socket, publishes state through stateView and streams received lines into the shared flow
 * held by store. State goes DeviceEvent, ConnectingEvent, ConnectedEvent and back to DeviceEvent
 * on close, read error or Bluetooth being switched off. Outgoing bytes go through the current
 * DorretroConnection, and checkReady switches it to checksummed input. The receiver registered at
 * construction is unregistered, and the link dropped, when the internal supervisor job finishes,
 * for example because the parent job is cancelled.
 */
package app.dorretro.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.renravik.drivers.dorretro.exception.ConnectionRejectedException
import com.renravik.drivers.dorretro.exception.NotReadyException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import com.renravik.drivers.util.AppLog
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DorretroDongle(
    parentCoroutineContext: CoroutineContext,
    private val device: BluetoothDevice,
    private val context: Context,
) {

    @Volatile
    private var connection: DorretroConnection? = null

    private val state = MutableStateFlow<ConnectionEvent>(DeviceEvent())
    val stateView = state
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Int.MIN_VALUE is only the default for a missing extra, so it never matches
            // STATE_OFF.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE) == BluetoothAdapter.STATE_OFF) {
                onBluetoothDisabled()
            }
        }
    }
    /**
     * Holds the job launched by start(); updated atomically so concurrent start calls end up
     * sharing one job.
     */
    private val pendingJob = AtomicReference<Job?>(null)
    @JvmField
    var notReadySent = false
    private val messages: MessageChannelHolder
    private val scope: CoroutineScope

    init {
        context.registerReceiver(receiver, stateChangedFilter)
        // Child of the parent's Job, so cancelling the parent ends it; as a SupervisorJob a
        // failing child does not cancel its siblings.
        val job = SupervisorJob(parentCoroutineContext[Job])
        job.invokeOnCompletion {
            context.unregisterReceiver(receiver)
            disconnect()
        }
        messages = MessageChannelHolder()
        messages.dongle = this
        // Replay 0 and no buffer: with no subscriber a line is dropped, otherwise emit waits for
        // the subscribers, which paces reading from the socket.
        messages.events = MutableSharedFlow(0)
        scope = CoroutineScope(parentCoroutineContext + job + Dispatchers.IO)
    }

    fun disconnect() {
        connection?.close()
        connection = null
        // Compare-and-set loop: keeps an existing DeviceEvent, else replaces the value with a
        // fresh DeviceEvent, without overwriting a change made between the read and the set.
        do {
            val value = state.value
            val next = value as? DeviceEvent ?: DeviceEvent()
        } while (!state.compareAndSet(value, next))
    }

    suspend fun close() {
        try {
            val connection = connection
            if (connection != null) {
                connection.close()
                // connection.close() calls onMessage, which sets state to DeviceEvent, so this
                // wait normally ends at once; finally still resets on cancellation or failure.
                stateView.first { it is DeviceEvent }
            }
        } finally {
            disconnect()
        }
    }

    @Throws(NotReadyException::class)
    suspend fun checkReady() {
        // sendBytes swallows its own failures, so notReadySent is set even when nothing went out;
        // NotReadyException comes only from the null check below.
        sendBytes("!CRCON".toByteArray(DorretroCodec.charset), false)
        notReadySent = true
        val connection = connection ?: throw NotReadyException(toString())
        // From here on, lines read on this connection are checksum-checked and stripped.
        connection.closed = true
    }

    suspend fun sendBytes(bytes: ByteArray, traceIn: Boolean) {
        try {
            val connection = connection ?: throw NotReadyException(toString())
            connection.send(bytes, traceIn)
        } catch (_: Exception) {
            // send failures are ignored
        }
    }

    private fun connect(): DorretroConnection {
        // Handed to the connection: onMessage runs from its close(), onError from
        // SocketLineCollector when reading fails.
        val onMessage = { state.value = DeviceEvent() }
        val onError = { _: Throwable -> disconnect() }
        state.value = ConnectingEvent
        val socket = device.createRfcommSocketToServiceRecord(SPP_UUID)
        var newConnection: DorretroConnection? = null
        try {
            // Blocking connect; listen runs it on Dispatchers.IO.
            socket.connect()
            newConnection = DorretroConnection(socket, onMessage, onError)
        } catch (e: Throwable) {
            // The socket is closed on any failure, and the original error is rethrown to listen.
            try {
                socket.close()
            } catch (_: Throwable) { }
            throw e
        }
        return newConnection ?: throw ConnectionRejectedException(null, null)
    }

    /** The received lines (checksums stripped once switched on), for ObserveMessagesCoroutine. */
    val store: MessageChannelHolder
        get() = messages

    /** Called by the adapter-state receiver when Bluetooth is switched off. */
    fun onBluetoothDisabled() {
        disconnect()
    }

    /**
     * Starts connecting and then reading the dongle's lines into [store], unless a connection job
     * is already running; concurrent callers share that job.
     */
    fun start(): Job = pendingJob.updateAndGet { current ->
        current?.takeIf { it.isActive } ?: scope.launch { listen() }
    }!!

    private suspend fun listen() {
        // A dongle that is out of reach or refuses the socket leaves the dongle disconnected;
        // start() may be called again to retry.
        val newConnection = try {
            connect()
        } catch (e: IOException) {
            AppLog.errorWithThrowable("LegacyDorretroDongle", "failed connecting", e, false)
            // Returns state to DeviceEvent after the ConnectingEvent set in connect.
            disconnect()
            return
        }
        // Set before the state change, so a caller reacting to ConnectedEvent finds a connection
        // for sendBytes.
        connection = newConnection
        state.value = ConnectedEvent
        // Suspends for the life of the socket; returns when the stream ends, and on a read error
        // onError calls disconnect first.
        SocketLineCollector(newConnection).collect(messages.events)
    }

    /** Sends [bytes] as one message, with a checksum when [withChecksum]. */
    suspend fun sendRawCommand(bytes: ByteArray, withChecksum: Boolean) {
        // withChecksum is passed as traceIn, which DorretroConnection hands to DorretroCodec.frame
        // in both of its flag positions.
        sendBytes(bytes, withChecksum)
    }

    /** Closes the connection and forgets the connection job, so that [start] connects afresh. */
    suspend fun closeAndReset() {
        close()
        // Clears the slot before cancelling, so a later start() launches a new job.
        pendingJob.getAndSet(null)?.cancel()
    }

    private companion object {

        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    }

}
