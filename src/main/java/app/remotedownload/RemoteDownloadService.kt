package app.remotedownload

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.connection.ConnectionState2
import app.dorretro.bluetooth.BluetoothManager
import app.dorretro.bluetooth.DeviceEvent
import app.message.BusMessage
import com.renravik.drivers.dorretro.exception.BluetoothDisabledException
import com.renravik.drivers.dorretro.exception.NotReadyException
import com.renravik.drivers.dorretro.model.DorretroUpdate
import com.renravik.drivers.dorretro.service.DorretroService
import com.renravik.drivers.util.TaggedLogger
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The engine behind DorretroService: keeps the Bluetooth link to the Flexbox dongle up (connect
 * with back-off, set-up after each connect, reconnect after a loss), publishes its
 * [connectionState], hands every parsed dongle line to [messageFlow], and takes commands from
 * the app's broadcasts (DorretroBroadcastReceiver). The subclass does the dongle I/O.
 *
 * Started with the dongle's MAC address in [EXTRA_DEVICE_ADDRESS].
 */
abstract class RemoteDownloadService : Service() {

    @JvmField
    val logger = TaggedLogger("DorretroService")

    /** The same logger, under the name part of the callers use. */
    @JvmField
    val logger2 = logger

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    val connectionState = MutableStateFlow(ConnectionState2.DISCONNECTED)

    /** The adapter state (BluetoothAdapter.STATE_*), fed by the adapter-state broadcast. */
    @JvmField
    val bluetoothState = MutableStateFlow(BluetoothAdapter.STATE_OFF)

    /** Connect attempts since the last successful connect; the back-off grows with it. */
    @JvmField
    val connectAttempts = AtomicInteger(0)

    @JvmField
    val requestCounter = AtomicInteger(0)

    /** The least wait before the next connect attempt, set after a reset of the dongle. */
    @JvmField
    var reconnectDelay = 0L

    @JvmField
    var reconnectDelayJob: Job? = null

    @JvmField
    var startStopJob: Job? = null

    @JvmField
    var tachoJob: Job? = null

    /** Raw messages to write to the dongle as they are (ACTION_WRITE, FMS4 requests). */
    @JvmField
    val incomingMessages = Channel<ByteArray>(Channel.UNLIMITED)

    /** Firmware updates waiting to be uploaded to the dongle. */
    @JvmField
    val outgoingMessages = Channel<DorretroUpdate>(Channel.UNLIMITED)

    /** The answers the server asked for (ACTION_WRITE with EXTRA_FROM_SERVER), by message tag. */
    @JvmField
    val serverRequestedResponses: MutableSet<String> = Collections.synchronizedSet(HashSet())

    @JvmField
    var fms4Requested = false

    @JvmField
    var isStopping = false

    /** Asks the dongle for FMS3 once an hour, the first time one minute before the full hour. */
    @JvmField
    val updateProgress: Runnable = object : Runnable {
        override fun run() {
            scope.launch { sendRawCommand("FMS3,1") }
            mainHandler.postDelayed(this, 3600000L)
        }
    }

    private var deviceAddress: String? = null
    private var connectionJob: Job? = null

    @Throws(BluetoothDisabledException::class)
    abstract suspend fun connect()

    abstract suspend fun reconnect()

    @Throws(NotReadyException::class)
    abstract suspend fun ensureReady()

    /** Sends [command] as an acknowledged command ("!ACK,..."). */
    abstract suspend fun sendCommand(command: String)

    /** Sends [command] unchanged. */
    abstract suspend fun sendRawCommand(command: String)

    fun getDeviceAddress(): String? = deviceAddress

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        bluetoothState.value = BluetoothAdapter.getDefaultAdapter()?.state ?: BluetoothAdapter.STATE_OFF
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_CLOSE_ALL) {
            logger.info("asked to stop")
            isStopping = true
            stopSelf()
            return START_NOT_STICKY
        }
        val address = intent?.getStringExtra(EXTRA_DEVICE_ADDRESS)
        if (address.isNullOrEmpty()) {
            logger.warn("started without a flexbox address, stopping")
            stopSelf()
            return START_NOT_STICKY
        }
        if (address != deviceAddress || connectionJob?.isActive != true) {
            logger.info("starting for flexbox $address")
            deviceAddress = address
            connectionJob?.cancel()
            connectionJob = scope.launch { runConnection(address) }
        }
        return START_STICKY
    }

    /**
     * One dongle for the address, then round after round: connect (ConnectRetryTask), set the
     * dongle up (PostConnectTask), report CONNECTED, and wait until
     * the link drops; the round's jobs end with it.
     */
    private suspend fun runConnection(address: String) {
        val service = this as DorretroService
        service.connection?.closeAndReset()
        val dongle = BluetoothManager(scope, address, this)
        service.connection = dongle
        scope.launch { ObserveMessagesCoroutine(dongle, service).invokeSuspend() }
        while (scope.isActive) {
            val round = CoroutineScope(scope.coroutineContext + Job(scope.coroutineContext[Job]))
            ConnectRetryTask(this).run(round)
            try {
                ensureReady()
                PostConnectTask(this).run(round)
                ConnectedStateEmitter(this).run()
                dongle.stateView.first { it is DeviceEvent }
            } catch (e: Exception) {
                logger.error("connection to flexbox failed", e)
                dongle.closeAndReset()
            } finally {
                round.cancel()
                mainHandler.removeCallbacks(updateProgress)
            }
            if (!scope.isActive) break
            logger.warn("lost connection to flexbox")
            disconnectFlowEmitter(service)
        }
    }

    /** Suspends until the dongle is connected and set up. */
    suspend fun awaitConnection() {
        connectionState.first { it.connected }
    }

    /** The overlay of the driving assistant LEDs is not shown by this service. */
    fun hideDapOverlay() {}

    fun removeOverlay() = hideDapOverlay()

    override fun onDestroy() {
        scope.cancel()
        mainHandler.removeCallbacks(updateProgress)
        (this as DorretroService).connection?.disconnect()
        connectionState.value = ConnectionState2.DISCONNECTED
        super.onDestroy()
    }

    companion object {

        const val EXTRA_DEVICE_ADDRESS = "com.renravik.drivers.EXTRA_DEVICE_ADDRESS"

        const val ACTION_CLOSE_ALL = "nl.filogic.drivers.ACTION_CLOSE_ALL"

        /** Every message that the dongle sends, parsed, for whoever waits for an answer. */
        @JvmField
        val messageFlow = MutableSharedFlow<BusMessage>(extraBufferCapacity = 64)

        /**
         * A parsed message from the dongle: published on [messageFlow]; one with a sequence
         * number is acknowledged, so the dongle doesn't send it again.
         */
        @JvmStatic
        suspend fun handleParsedMessage(service: RemoteDownloadService, message: BusMessage) {
            service.serverRequestedResponses.remove(message.typeCode)
            messageFlow.emit(message)
            val sequenceNumber = message.sequenceNumber
            if (!sequenceNumber.isNullOrEmpty()) {
                service.sendCommand(sequenceNumber)
            }
        }
    }
}
