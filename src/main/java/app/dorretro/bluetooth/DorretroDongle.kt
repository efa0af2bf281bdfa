package app.dorretro.bluetooth

import app.datastore.CloseCallback
import android.bluetooth.BluetoothDevice
import android.content.Context
import com.renravik.drivers.dao.MessageChannelHolder
import com.renravik.drivers.dorretro.exception.ConnectionRejectedException
import com.renravik.drivers.dorretro.exception.NotReadyException
import app.receivers.ActionReceiver
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import app.session.Charsets
import qj.k0_2
import sa.m6_2
import tj.w0_2

class DorretroDongle(
    parentCoroutineContext: CoroutineContext,
    private val device: BluetoothDevice,
    private val context: Context,
) {

    @Volatile
    private var connection: DorretroConnection? = null

    private val state = MutableStateFlow<ConnectionEvent>(DeviceEvent())
    val stateView = state
    private val receiver = ActionReceiver(this, 29)
    private val pendingJob = AtomicReference<Job?>(null)
    private var notReadySent = false
    private val messages: MessageChannelHolder
    private val scope: CoroutineScope

    init {
        context.registerReceiver(receiver, stateChangedFilter)
        // The job is a child of the parent context's job, so cancelling the parent cancels the
        // dongle scope, while a SupervisorJob keeps one failed child from cancelling the others.
        val job = SupervisorJob(parentCoroutineContext[Job])
        job.invokeOnCompletion(DongleCallback(this, 1))
        messages = MessageChannelHolder()
        messages.dongle = this
        messages.events = w0_2.a(0, null, 5)
        scope = CoroutineScope(parentCoroutineContext + job + k0_2.b)
    }

    fun disconnect() {
        connection?.close()
        connection = null
        // A compare-and-set loop keeps an existing DeviceEvent instance and replaces any other
        // state, without losing a concurrent update.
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
                // The closed-state event is only emitted when a connection existed; disconnect
                // runs in finally either way.
                m6_2.z(stateView, LineSequence(2, null))
            }
        } finally {
            disconnect()
        }
    }

    @Throws(NotReadyException::class)
    suspend fun checkReady() {
        // sendBytes swallows its own errors, so the readiness check fails through the
        // null-connection check that follows, not through the send.
        sendBytes("!CRCON".toByteArray(Charsets.charset), false)
        notReadySent = true
        val connection = connection ?: throw NotReadyException(toString(), 2)
        connection.closed = true
    }

    suspend fun sendBytes(bytes: ByteArray, traceIn: Boolean) {
        try {
            val connection = connection ?: throw NotReadyException(toString(), 2)
            connection.send(bytes, traceIn)
        } catch (_: Exception) {
            // send failures are ignored
        }
    }

    private fun connect(): DorretroConnection {
        val onMessage = CloseCallback(this, 12)
        val onError = DongleCallback(this, 0)
        state.value = BaseActivity
        val socket = device.createRfcommSocketToServiceRecord(SPP_UUID)
        var newConnection: DorretroConnection? = null
        try {
            // On any connect or construction failure the socket is closed before rethrowing, so a
            // half-open socket is never leaked.
            socket.connect()
            newConnection = DorretroConnection(socket, onMessage, onError)
        } catch (e: Throwable) {
            try {
                socket.close()
            } catch (_: Throwable) { }
            throw e
        }
        return newConnection ?: throw ConnectionRejectedException(null, null)
    }

    private companion object {

        /**
         * Standard Serial Port Profile UUID for RFCOMM connections.
         */
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    }

}
