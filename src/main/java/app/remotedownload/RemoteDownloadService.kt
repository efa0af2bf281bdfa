/*
 * Serves one dongle address at a time: onStartCommand starts runConnection, which builds a
 * BluetoothManager and repeats connect rounds while the scope lives. Every parsed dongle line
 * passes through handleParsedMessage into the shared messageFlow. Each request-and-answer exchange
 * subscribes to that flow before it sends, so no answer arrives unheard. Alongside the link,
 * observeSessions follows the stored remote download sessions and runs the oldest unfinished one
 * as a chain of persisted states. Each step saves the session before the next step reads it, so a
 * lost link or a restart resumes where it stopped.
 */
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
import com.renravik.drivers.util.PreferencesUtil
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
import app.auth.AuthenticatedChannel
import app.cardauth.ApduResponse
import app.cardauth.BaseMessage
import app.cardauth.DataResponse
import app.cardauth.ResponseType
import app.dorretro.bluetooth.DorretroCodec
import app.download.remote.RemoteDownloadRepository
import app.download.remote.DorretroRepository
import app.message.ExtendedVersionMessage
import app.message.IdMessage
import app.message.StatusMessage
import app.message.UploadMessage
import app.message.TachoTimesMessage
import app.message.UploadConfig
import app.download.remote.ReportUploadCoroutine
import app.tacho.ValrotixStatus
import app.session.SessionJobLauncher
import app.storage.RemoteDownloadDataBlockEntity
import app.valrotix.apdu.BaseTransferDataRequest
import app.valrotix.apdu.CloseRemoteAuthentication
import app.valrotix.apdu.CompanyCardToVUData
import app.valrotix.apdu.NegativeResponse
import app.valrotix.apdu.PositiveStartDiagnosticSessionResponse
import app.valrotix.apdu.RemoteAuthenticationSucceededStatus
import app.valrotix.apdu.RemoteCompanyCardReady
import app.valrotix.apdu.RemoteDownloadAccessGrantedStatus
import app.valrotix.apdu.RemoteDownloadDataRequest2
import app.valrotix.apdu.RequestTransferExit
import app.valrotix.apdu.RequestUpload
import app.valrotix.apdu.RequestUploadMessage
import app.valrotix.apdu.ResponseMessage
import app.valrotix.apdu.ResponsePending
import app.valrotix.apdu.StartDiagnosticSessionRequest
import app.valrotix.apdu.TransferDataMessage
import app.valrotix.apdu.TransferExitPositiveResponse
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.protobuf.ByteString
import com.renravik.drivers.dorretro.download.exception.TooManyRemoteDownloadErrorsException
import com.renravik.drivers.dorretro.download.model.RemoteDownloadDataRequest
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession
import com.renravik.drivers.dorretro.download.model.RemoteDownloadType
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import com.renravik.drivers.dorretro.exception.NoResponseFromFlexboxException
import org.joda.time.DateTime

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

    /**
     * With a SupervisorJob, a failing child such as one session run cancels neither its siblings
     * nor the scope; onDestroy ends everything through scope.cancel().
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Main-looper handler for the hourly FMS3 runnable; runConnection's finally and onDestroy
     * remove its callbacks.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Starts as DISCONNECTED. runSession moves it between CONNECTED and DOWNLOADING with
     * compareAndSet, onDestroy resets it, and awaitConnection waits on its connected flag.
     */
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

    /** Queues [bytes] for the dongle as they are (the Java callers' form of trySend). */
    fun queueMessage(bytes: ByteArray) {
        // On an unlimited channel trySend never suspends and fails only once the channel is
        // closed, so callers that cannot suspend can still queue bytes.
        incomingMessages.trySend(bytes)
    }

    /** Firmware updates waiting to be uploaded to the dongle. */
    @JvmField
    val outgoingMessages = Channel<DorretroUpdate>(Channel.UNLIMITED)

    /** The answers the server asked for (ACTION_WRITE with EXTRA_FROM_SERVER), by message tag. */
    @JvmField
    val serverRequestedResponses: MutableSet<String> = Collections.synchronizedSet(HashSet())

    @JvmField
    var fms4Requested = false

    /**
     * onStartCommand sets it on ACTION_CLOSE_ALL, just before stopSelf.
     */
    @JvmField
    var isStopping = false

    /** Asks the dongle for FMS3 once an hour, the first time one minute before the full hour. */
    @JvmField
    val updateProgress: Runnable = object : Runnable {
        override fun run() {
            // Launched on scope so the main thread never waits for the dongle write.
            scope.launch { sendRawCommand("FMS3,1") }
            // Reposts itself every 3 600 000 ms (one hour). Once posted, it repeats until
            // removeCallbacks(updateProgress) runs in runConnection's finally or in onDestroy.
            mainHandler.postDelayed(this, 3600000L)
        }
    }

    /**
     * Set by onStartCommand when it starts a connection job; compared there to tell a new address
     * from a repeated start.
     */
    private var deviceAddress: String? = null

    /** Firebase Remote Config; AuthHostConfigApplier reads the card server's host from it. */
    @JvmField
    var remoteConfig: FirebaseRemoteConfig? = null

    /** The stored remote download sessions, their blocks, and the card server's address. */
    val remoteDownloadRepository: RemoteDownloadRepository by lazy {
        // Created on first access rather than at construction, because applicationContext is
        // usable only once the service is attached.
        RemoteDownloadRepository.getInstance(applicationContext)
    }

    /** Keeps the link's state for the screens (ObserveStatusCoroutine). */
    val dorretroRepository: DorretroRepository by lazy { DorretroRepository.getInstance(applicationContext) }

    /** The dongle's latest version report: a remote download needs the RTD profile. */
    @JvmField
    val versionMessage = MutableStateFlow<Any?>(null)

    /** The VU's answers to RequestTransferExit (ClientStartAction waits for one). */
    @JvmField
    val transferExitResponses = Channel<TransferExitPositiveResponse>(Channel.CONFLATED)

    /** The running session's job (SessionJobLauncher replaces it). */
    @JvmField
    val sessionJob = Ref.ObjectRef<Job?>()

    /**
     * Private and passed only to SessionJobLauncher in observeSessions, together with sessionJob;
     * nothing else in this class locks it.
     */
    private val sessionLock = Mutex()

    /** The adapter's state, bonding and pairing of the dongle (system broadcasts). */
    private val bluetoothReceiver = DorretroBroadcastReceiver(this, 0)

    /** The app's own actions for the dongle (local broadcasts, APP_ACTIONS). */
    private val actionReceiver = DorretroBroadcastReceiver(this, 1)
    /**
     * The runConnection coroutine for the current address; onStartCommand cancels and replaces it
     * when the address changes or the job has ended.
     */
    private var connectionJob: Job? = null

    @Throws(BluetoothDisabledException::class)
    abstract suspend fun connect()

    abstract suspend fun reconnect()

    /**
     * runConnection calls it inside its try, so a NotReadyException ends that round: the dongle is
     * closed and reset, and a new round starts.
     */
    @Throws(NotReadyException::class)
    abstract suspend fun ensureReady()

    /** Sends [command] as an acknowledged command ("!ACK,..."). */
    abstract suspend fun sendCommand(command: String)

    /** Sends [command] unchanged. */
    abstract suspend fun sendRawCommand(command: String)

    fun getDeviceAddress(): String? = deviceAddress

    /**
     * Only started, never bound: onBind returns null, so bindService gets no interface.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // getDefaultAdapter is null on a device without Bluetooth, and the state then starts as
        // STATE_OFF.
        bluetoothState.value = BluetoothAdapter.getDefaultAdapter()?.state ?: BluetoothAdapter.STATE_OFF
        registerReceiver(bluetoothReceiver, IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            // The bond-state and pairing-request actions of BluetoothDevice, written as their
            // string values.
            addAction("android.bluetooth.device.action.BOND_STATE_CHANGED")
            addAction("android.bluetooth.device.action.PAIRING_REQUEST")
        })
        // Registered with LocalBroadcastManager, so only broadcasts sent through it within this
        // process reach actionReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, IntentFilter().apply {
            APP_ACTIONS.forEach { addAction(it) }
        })
        remoteConfig = FirebaseRemoteConfig.getInstance()
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = AuthHostConfigApplier(this, null) as suspend CoroutineScope.() -> Unit)
        // Runs on scope for the service's whole lifetime, independent of connection rounds.
        scope.launch { ObserveStatusCoroutine(this@RemoteDownloadService).invokeSuspend() }
        observeSessions()
        scope.launch {
            // The first poll runs right away in onCreate. Later polls follow every POLL_INTERVAL,
            // 43 200 000 ms, until scope.cancel() ends the loop.
            while (isActive) {
                processDownloadRequests()
                kotlinx.coroutines.delay(POLL_INTERVAL)
            }
        }
    }

    /**
     * Hands the oldest unfinished session to a SessionJobLauncher whenever the stored sessions
     * change: it waits for the dongle's connection and RTD profile, then [runSession]s it. A
     * session that failed is handed again (its error count changed), until it is FAILED.
     */
    private fun observeSessions() = scope.launch {
        // Built once. Every value collected below is handed to it, including null when no
        // unfinished session exists.
        val launcher = SessionJobLauncher(
            sessionJob, scope, sessionLock, connectionState, versionMessage,
            { _, session -> runSession(session) },
            { logger.info("remote download session ${it.id} ended") }
        )
        // combine emits only after both count flows have emitted once, then on every change of
        // either, and each emission re-reads all sessions. The equivalence below lets a new state
        // of the same session pass without a new emission. A changed error count is a new
        // emission: session 7 going from 0 to 1 error hands session 7 to the launcher again. Two
        // nulls in a row count as equal.
        combine(
            remoteDownloadRepository.countSessions(RemoteDownloadType.MASS),
            remoteDownloadRepository.countSessions(RemoteDownloadType.CARD)
        ) { _, _ -> remoteDownloadRepository.getAllSessions().firstOrNull { !it.hasFinished() } }
            .distinctUntilChanged { a, b -> a?.id == b?.id && a?.errorCount == b?.errorCount }
            .collect { launcher(it) }
    }

    /**
     * Asks the server which downloads are due and enqueues each whose type has no session yet
     * (every 12 hours while the service runs, and on command).
     */
    suspend fun processDownloadRequests() {
        // hasSessions is asked for each due request, so a type that already has stored sessions
        // gets nothing new from this poll.
        for (request in remoteDownloadRepository.getNecessaryRequests(this)) {
            if (!remoteDownloadRepository.hasSessions(request.type)) {
                remoteDownloadRepository.enqueueRequest(this, request)
            }
        }
    }

    /**
     * Runs one session from its stored state on: authentication with the company card,
     * download of the blocks, the DDD file, and its upload. Each step stores the state that the
     * tacho-download screen shows. An error counts against the session; the third makes it FAILED
     * and is reported to the server.
     */
    suspend fun runSession(start: RemoteDownloadSession) {
        var session = start
        try {
            // States are ordered by value, and anything before DOWNLOADING still needs
            // authentication. A session stored in CONSTRUCTING_FILE skips straight to
            // constructFile and then uploadSession.
            if (session.state.value < RemoteDownloadSession.State.DOWNLOADING.value) {
                session = startAuthentication(session)
            }
            // Each step returns the session as saved, so the next if sees the state that step
            // stored.
            if (session.state == RemoteDownloadSession.State.DOWNLOADING) {
                // the link shows DOWNLOADING while the VU sends its blocks
                connectionState.compareAndSet(ConnectionState2.CONNECTED, ConnectionState2.DOWNLOADING)
                // compareAndSet switches only from CONNECTED, so a link that dropped meanwhile is
                // not shown as downloading. The finally switches back only from DOWNLOADING,
                // whatever downloadData throws.
                try {
                    session = downloadData(session)
                } finally {
                    connectionState.compareAndSet(ConnectionState2.DOWNLOADING, ConnectionState2.CONNECTED)
                }
            }
            if (session.state == RemoteDownloadSession.State.CONSTRUCTING_FILE) session = constructFile(session)
            if (session.state == RemoteDownloadSession.State.UPLOADING) uploadSession(session)
        } catch (e: CancellationException) {
            // Cancelling the session's job is rethrown, so it is never counted as an error and the
            // coroutine ends as cancelled.
            throw e
        } catch (e: Exception) {
            // session is the last saved copy, so its stored count is the base. With
            // MAX_SESSION_ERRORS 3, a stored 0 becomes 1 and 1 becomes 2, each retried after
            // RETRY_DELAY. A stored 2 becomes 3, which marks the session FAILED and reports it.
            val errors = session.errorCount + 1
            logger.error("remote download session ${session.id} failed in state ${session.state} (error $errors)", e)
            if (errors >= MAX_SESSION_ERRORS) {
                logger.error("giving up remote download session ${session.id}", TooManyRemoteDownloadErrorsException(errors))
                remoteDownloadRepository.saveSession(session, RemoteDownloadSession.State.FAILED, errorCount = errors)
                remoteDownloadRepository.reportErrorFailure(applicationContext, session.id)
            } else {
                // the stored error count hands the session over again, after a pause
                kotlinx.coroutines.delay(RETRY_DELAY)
                // Saving the new count is what makes observeSessions hand the session over again,
                // so the pause comes first. A cancellation during the pause leaves the count
                // unsaved.
                remoteDownloadRepository.saveSession(session, errorCount = errors)
            }
        }
    }

    /**
     * Opens the VU's diagnostic session, closes an earlier authentication (the session's stored
     * next message), waits for the company card at the card server (WAITING_FOR_COMPANY_CARD,
     * then AUTHENTICATING) and relays the authentication; then the VU grants the download.
     */
    suspend fun startAuthentication(start: RemoteDownloadSession): RemoteDownloadSession {
        // The server is fetched before any VU traffic. Without one, the IllegalStateException
        // counts as a session error in runSession.
        val server = remoteDownloadRepository.fetchAuthenticationServer(this)
            ?: throw IllegalStateException("no company-card authentication server")
        // The VU must answer with a positive diagnostic-session response, or expect throws.
        expect<PositiveStartDiagnosticSessionResponse>(sendRequestWithTimeout(StartDiagnosticSessionRequest(0x7D)))
        // The stored nextMessage, or else a new CloseRemoteAuthentication, is sent; its answer is
        // not checked.
        sendRequestWithTimeout(start.nextMessage ?: CloseRemoteAuthentication())
        var session = remoteDownloadRepository.saveSession(start, RemoteDownloadSession.State.WAITING_FOR_COMPANY_CARD)
        waitForCompanyCard(AuthenticatedChannel(server.address, server.cardChipIdentifier))
        // Re-read so the check sees the state stored while waiting, not the copy saved above. If
        // the row is gone, that copy is still WAITING_FOR_COMPANY_CARD and the check throws.
        session = remoteDownloadRepository.findSession(session.id) ?: session
        if (session.state != RemoteDownloadSession.State.AUTHENTICATING) {
            throw IllegalStateException("the company card is not ready")
        }
        // use closes this channel when authenticate returns or throws.
        AuthenticatedChannel(server.address, server.cardChipIdentifier).use { authenticate(session, it, server.cardChipIdentifier) }
        // The session moves to DOWNLOADING with the first transfer request stored as its next
        // message.
        return remoteDownloadRepository.saveSession(
            session, RemoteDownloadSession.State.DOWNLOADING, nextMessage = session.firstTransferDataRequest
        )
    }

    /**
     * The company-card authentication: each APDU the VU has for the card goes to the card server
     * over the Authenticate stream, and the card's answer (data, SW1 SW2) back to the VU, until
     * the VU reports success; then the session's requests are asked for.
     */
    suspend fun authenticate(session: RemoteDownloadSession, channel: AuthenticatedChannel, cardChipIdentifier: String) = coroutineScope {
        // Unlimited, so sending never holds up the exchange with the VU.
        val commands = Channel<DataResponse>(Channel.UNLIMITED)
        val answers = Channel<ApduResponse>(Channel.UNLIMITED)
        // Runs the card server stream on IO and feeds its answers into a channel that the loop
        // reads one at a time. coroutineScope waits for its children, so relay must be cancelled
        // below or authenticate would never return.
        val relay = launch(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            (channel.openAuthenticateStream(commands.consumeAsFlow()) as Flow<ApduResponse>).collect { answers.send(it) }
        }
        var reply = sendRequestWithTimeout(RemoteCompanyCardReady(cardChipIdentifier.toByteArray(DorretroCodec.charset)))
        // Each VU-to-card APDU makes one round. Its data goes to the server, the card's answer is
        // awaited for at most CARD_TIMEOUT (30 s) and passed to the VU, and the VU's reply decides
        // whether the loop goes on.
        while (reply is app.valrotix.apdu.VUToCompanyCardData) {
            commands.send(DataResponse().also { DataResponse.setData(it, ByteString.copyFrom(reply.data)) })
            val answer = withTimeoutOrNull(CARD_TIMEOUT) { answers.receive() }
                ?: throw IllegalStateException("the company card didn't answer")
            if (answer.type != ResponseType.DATA) {
                throw IllegalStateException("company card: ${answer.error.message}")
            }
            // The card's data followed by its status bytes, joined in that order.
            reply = sendRequestWithTimeout(CompanyCardToVUData(answer.data.toByteArray() + answer.sw.toByteArray()))
        }
        // Closing commands ends the request flow to the server. The reply that ended the loop must
        // be the success status.
        commands.close()
        relay.cancel()
        expect<RemoteAuthenticationSucceededStatus>(reply)
        // Concatenates each request's bytes in list order: requests of 3 and 5 bytes give 8 bytes,
        // and an empty list gives an empty array.
        val requests = session.requestList.fold(ByteArray(0)) { bytes, request -> bytes + request.toByteArray() }
        expect<RemoteDownloadAccessGrantedStatus>(sendRequestWithTimeout(RemoteDownloadDataRequest2(requests)))
    }

    /**
     * Asks the VU for the blocks of each request in TRTP order and stores each block; a block
     * past the last one of a request (RequestOutOfRange) moves on to the next request. The next
     * request is stored with the session, so a session resumes where it stopped.
     */
    suspend fun downloadData(start: RemoteDownloadSession): RemoteDownloadSession {
        var session = start
        val blocks = remoteDownloadRepository.database.remoteDownloadDataBlockDao()
        // The VU must accept the upload request before any block is asked for.
        expect<RequestUpload>(sendRequestWithTimeout(RequestUploadMessage()))
        // A stored next request resumes after the last saved block; otherwise the download starts
        // at the first request.
        var request: BaseTransferDataRequest? = session.nextTransferDataRequest ?: session.firstTransferDataRequest
        while (request != null) {
            // The full message is kept, not only its payload, because its raw line and timestamp
            // are stored with the block.
            val answer = sendRequestWith(request)
            val block = answer.payload
            request = if (block is TransferDataMessage) {
                // substring(3) drops the line's first three characters before DorretroCodec
                // decodes the rest into the frame's bytes.
                val frame = DorretroCodec.toBytes(answer.message.substring(3))
                // and 0xff reads each signed byte as 0 to 255, so a byte of -1 is stored as 255.
                blocks.insert(
                    RemoteDownloadDataBlockEntity(
                        session.id, block.sessionId.toInt() and 0xff, frame[3].toInt() and 0xff,
                        block.blockCounter.toInt() and 0xff, block.wrapAroundCounter.toInt() and 0xff,
                        answer.timestamp.millis, BaseMessage.toHexString(block.data)
                    )
                )
                // The counter pair counts like a two-digit number in base 256. After block 5 the
                // next request asks for 6 with the same wrap counter. After block 255, next is
                // 256, so the wrap counter rises by one and the block counter becomes 0.
                val next = (block.blockCounter.toInt() and 0xff) + 1
                request.withCounters(
                    (block.wrapAroundCounter + if (next > 0xff) 1 else 0).toByte(), (next and 0xff).toByte()
                )
            } else if (block is NegativeResponse && block.code == TachoFrameParser.REQUEST_OUT_OF_RANGE) {
                // A request past its last block moves on to the next request type, starting at its
                // first transfer request. If there is no next type, the result is null and the
                // loop ends.
                session.getNextRequest(request.requestType)?.let { next ->
                    session.copy(requestList = listOf(next)).firstTransferDataRequest
                }
            } else {
                // Any other answer aborts the download. runSession counts the error, and the
                // stored next request lets the retry resume here.
                throw IllegalStateException("unexpected answer to ${request.name}: ${block?.name}")
            }
            // Saved after every answer; RequestTransferExit is stored once no request is left.
            session = remoteDownloadRepository.saveSession(session, nextMessage = request ?: RequestTransferExit())
        }
        sendRequestWithTimeout(RequestTransferExit())
        // handleParsedMessage feeds the positive exit response into transferExitResponses. Without
        // a result within REQUEST_TIMEOUT, the download fails.
        withTimeoutOrNull(REQUEST_TIMEOUT) { ClientStartAction(this@RemoteDownloadService).invoke(this) }
            ?: throw NoResponseFromFlexboxException("RequestTransferExit", 1)
        return remoteDownloadRepository.saveSession(session, RemoteDownloadSession.State.CONSTRUCTING_FILE)
    }

    /** Writes the session's blocks to its DDD file (CONSTRUCTING_FILE, then UPLOADING). */
    suspend fun constructFile(session: RemoteDownloadSession): RemoteDownloadSession {
        // mkdirs does no harm when the directory already exists.
        val directory = File(filesDir, "ddd").apply { mkdirs() }
        // Out parameter: saveDddFile fills it with the file's DDD identifier, which is then stored
        // with the session.
        val identifier = Ref.ObjectRef<String?>()
        val file = saveDddFile(this, session, identifier, directory)
        // Blocks are deleted only after the file is written, so a failed write leaves them for a
        // retry to rebuild from.
        remoteDownloadRepository.database.remoteDownloadDataBlockDao().deleteBySessionId(session.id)
        return remoteDownloadRepository.saveSession(
            session, RemoteDownloadSession.State.UPLOADING, filePath = file.path, dddIdentifier = identifier.element
        )
    }

    /**
     * Queues the DDD file for the server (FleetControlRalbeVanService posts it and then deletes
     * the session); the session is FINISHED.
     */
    suspend fun uploadSession(session: RemoteDownloadSession) {
        // Reported before FINISHED is saved: if reporting throws, the session stays UPLOADING and
        // a retry reports again.
        remoteDownloadRepository.reportSuccess(applicationContext, session.id)
        remoteDownloadRepository.saveSession(session, RemoteDownloadSession.State.FINISHED)
    }

    /**
     * Sends [request] to the VU ("$T," and its bytes) and returns the VU's answer: the first
     * frame that is not "response pending", within [timeout] ms.
     */
    suspend fun sendRequestWith(request: ResponseMessage, timeout: Long = REQUEST_TIMEOUT): StatusMessage {
        // The request's bytes become text in DorretroCodec's charset behind the "$T," prefix.
        val frame = "\$T," + String(request.toBytes(), DorretroCodec.charset)
        return withTimeoutOrNull(timeout) {
            // onSubscription sends only once this collector is subscribed, because messageFlow
            // replays nothing and an answer sent earlier would be lost. The first StatusMessage
            // that is not ResponsePending is taken as the answer. After the timeout, 10 s by
            // default, NoResponseFromFlexboxException names the request.
            messageFlow.onSubscription { sendRawCommand(frame) }
                .filterIsInstance<StatusMessage>()
                .filter { it.payload !is ResponsePending }
                .first()
        } ?: throw NoResponseFromFlexboxException(request.name, 1)
    }

    /** The payload of [sendRequestWith]'s answer. */
    suspend fun sendRequestWithTimeout(request: ResponseMessage, timeout: Long = REQUEST_TIMEOUT): BaseMessage? =
        sendRequestWith(request, timeout).payload

    /**
     * Throws with both names when the answer is not a T. For example, expect<RequestUpload> on a
     * NegativeResponse reports the negative response's name, and a null answer reads as null.
     */
    private inline fun <reified T> expect(answer: BaseMessage?) {
        if (answer !is T) throw IllegalStateException("the VU answered ${answer?.name}, not ${T::class.java.simpleName}")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_NOT_STICKY keeps the system from recreating the service after this stop.
        if (intent?.action == ACTION_CLOSE_ALL) {
            logger.info("asked to stop")
            isStopping = true
            stopSelf()
            return START_NOT_STICKY
        }
        val address = intent?.getStringExtra(EXTRA_DEVICE_ADDRESS)
        // After a START_STICKY restart the system passes a null intent, so there is no address and
        // the service stops here.
        if (address.isNullOrEmpty()) {
            logger.warn("started without a flexbox address, stopping")
            stopSelf()
            return START_NOT_STICKY
        }
        // A repeated start for the same address with a running job changes nothing. A new address,
        // or a job that has ended, cancels the old job and starts runConnection again.
        if (address != deviceAddress || connectionJob?.isActive != true) {
            logger.info("starting for flexbox $address")
            deviceAddress = address
            connectionJob?.cancel()
            connectionJob = scope.launch { runConnection(address) }
        }
        return START_STICKY
    }

    /**
     * One dongle for the address, then round after round: connect (ConnectRetryTask), ask for its
     * version (its profile) and its serial number, set the dongle up (PostConnectTask), report
     * CONNECTED, and wait until the link drops; the round's jobs end with it.
     */
    private suspend fun runConnection(address: String) {
        // This must be a DorretroService, because the current connection lives there; any earlier
        // dongle is closed before a new one is built.
        val service = this as DorretroService
        service.connection?.closeAndReset()
        val dongle = BluetoothManager(scope, address, this)
        service.connection = dongle
        // Launched on scope, not on a round, so message parsing outlives each round with this
        // dongle.
        scope.launch { ObserveMessagesCoroutine(dongle, service).invokeSuspend() }
        while (scope.isActive) {
            // A child Job of the service's scope: cancelling round in the finally ends only that
            // round's jobs, while cancelling scope ends every round.
            val round = CoroutineScope(scope.coroutineContext + Job(scope.coroutineContext[Job]))
            ConnectRetryTask(this).run(round)
            try {
                ensureReady()
                // the version report names the profile (RTD for remote downloads, TDT for the
                // tacho times), which handleParsedMessage stores before PostConnectTask reads it
                withTimeoutOrNull(REQUEST_TIMEOUT) {
                    // As in sendRequestWith, the command is sent only once the collector listens.
                    // A missing answer is only logged and the round goes on.
                    messageFlow.onSubscription { sendRawCommand("\$ExtendedVersion,1") }
                        .filterIsInstance<ExtendedVersionMessage>().first()
                } ?: logger.warn("flexbox didn't report its version")
                // its serial number (the $ID answer), which handleParsedMessage stores for the
                // remote-download screen's mass download
                withTimeoutOrNull(REQUEST_TIMEOUT) {
                    messageFlow.onSubscription { sendRawCommand("\$IDS,1") }.filterIsInstance<IdMessage>().first()
                } ?: logger.warn("flexbox didn't report its serial number")
                PostConnectTask(this).run(round)
                ConnectedStateEmitter(this).run()
                // Suspends here for the life of the link, until the dongle's state becomes a
                // DeviceEvent.
                dongle.stateView.first { it is DeviceEvent }
            } catch (e: Exception) {
                logger.error("connection to flexbox failed", e)
                // Any failure in the round closes and resets the dongle before the next round.
                dongle.closeAndReset()
            } finally {
                // Runs after success and failure alike, and stops the hourly FMS3 requests that
                // belonged to this link.
                round.cancel()
                mainHandler.removeCallbacks(updateProgress)
            }
            // Once scope is cancelled, as in onDestroy, the loop ends without reporting a lost
            // link.
            if (!scope.isActive) break
            logger.warn("lost connection to flexbox")
            disconnectFlowEmitter(service)
        }
    }

    /** Suspends until the dongle is connected and set up. */
    suspend fun awaitConnection() {
        // A StateFlow gives first its current value, so this returns at once when the link is
        // already connected.
        connectionState.first { it.connected }
    }

    /** The overlay of the driving assistant LEDs is not shown by this service. */
    fun hideDapOverlay() {}

    fun removeOverlay() = hideDapOverlay()

    override fun onDestroy() {
        // The receivers go first, so no broadcast arrives into a cancelled scope. Then all
        // coroutines stop, the hourly runnable is removed, the dongle is disconnected, and
        // DISCONNECTED is published for anyone still collecting connectionState.
        unregisterReceiver(bluetoothReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver)
        scope.cancel()
        mainHandler.removeCallbacks(updateProgress)
        (this as DorretroService).connection?.disconnect()
        connectionState.value = ConnectionState2.DISCONNECTED
        super.onDestroy()
    }

    companion object {

        const val EXTRA_DEVICE_ADDRESS = "com.renravik.drivers.EXTRA_DEVICE_ADDRESS"

        const val ACTION_CLOSE_ALL = "nl.filogic.drivers.ACTION_CLOSE_ALL"

        /** The actions that DorretroBroadcastReceiver handles for the app (local broadcasts). */
        @JvmField
        val APP_ACTIONS = listOf(
            "com.renravik.drivers.ACTION_FLEXBOX_RECONNECT", ACTION_CLOSE_ALL, "com.renravik.drivers.ACTION_WRITE",
            "com.renravik.drivers.ACTION_TOGGLE_TACHO_TIMES", "com.renravik.drivers.ACTION_RESET_CONNECTION_ATTEMPTS",
            "com.renravik.drivers.ACTION_TOGGLE_DAP_OVERLAY", "com.renravik.drivers.ACTION_FORCE_UPDATE",
            "nl.filogic.drivers.ACTION_LOCATION_STOP", "nl.filogic.drivers.ACTION_LOCATION_START"
        )

        /** Errors after which a remote download session is FAILED. */
        const val MAX_SESSION_ERRORS = 3

        /**
         * 10 s: the default for sendRequestWith and the wait for the version, the serial number
         * and the transfer exit.
         */
        const val REQUEST_TIMEOUT = 10_000L

        /** The pause before a session that failed is run again. */
        const val RETRY_DELAY = 30_000L

        /** How often the server is asked which downloads are due. */
        const val POLL_INTERVAL = 12 * 60 * 60 * 1000L

        /** How long the card server may take for one APDU. */
        const val CARD_TIMEOUT = 30_000L

        /** The Java callers' form of the instance member. */
        @JvmStatic
        suspend fun processDownloadRequests(service: RemoteDownloadService) = service.processDownloadRequests()

        /**
         * Uploads [data] to the dongle as update [type] (66 DCF, 68 SFD) in 64-byte frames
         * ("$UPLOAD,<type>,<offset>,<hex>"), each sent until the dongle acknowledges its offset
         * (QueueProgressEmitter, which reports 25, 50 and 75 % to the server), and returns the
         * dongle's report on the update ("$UPLOAD,<kind>,<status>") that follows the last frame.
         */
        @JvmStatic
        suspend fun uploadFile(service: RemoteDownloadService, data: ByteArray, type: Int): UploadMessage = coroutineScope {
            // chunked(64) leaves a shorter last frame: 200 bytes give frames of 64, 64, 64 and 8.
            // UploadCommandBuilder turns each index and chunk into the pair that is sent.
            @Suppress("UNCHECKED_CAST")
            val frames = data.toList().chunked(64).mapIndexed(UploadCommandBuilder(type) as (Int, List<Byte>) -> Pair<Int, String>)
            // UNDISPATCHED starts collecting messageFlow at once, before the first frame goes out,
            // so the dongle's closing report cannot be missed.
            val report = async(start = CoroutineStart.UNDISPATCHED) { messageFlow.filterIsInstance<UploadMessage>().first() }
            // The frame counts passed for the quarter, half and three-quarter marks use integer
            // division: 10 frames give 2, 5 and 7.
            frames.asFlow().collect(QueueProgressEmitter(frames.size / 4, service, frames.size, frames.size / 2, frames.size * 3 / 4))
            report.await()
        }

        /**
         * Keeps the driving and rest times that the dongle reported (its answer to ReqTachoTimes)
         * in the tacho status store, which the hours screen shows.
         */
        @JvmStatic
        suspend fun sendTachoTimes(service: RemoteDownloadService, message: TachoTimesMessage) {
            // Only UploadConfig updates the store; any other TachoTimesMessage is ignored here.
            if (message is UploadConfig) {
                @Suppress("UNCHECKED_CAST")
                service.dorretroRepository.bufferStore.updateData(ReportUploadCoroutine(message, null) as suspend (ValrotixStatus) -> ValrotixStatus)
            }
        }

        /** Every message that the dongle sends, parsed, for whoever waits for an answer. */
        @JvmField
        val messageFlow = MutableSharedFlow<BusMessage>(extraBufferCapacity = 64)

        /**
         * A parsed message from the dongle: published on [messageFlow]; one with a sequence
         * number is acknowledged, so the dongle doesn't send it again.
         */
        @JvmStatic
        suspend fun handleParsedMessage(service: RemoteDownloadService, message: BusMessage) {
            // Any message of a requested type clears that tag, whatever its content.
            service.serverRequestedResponses.remove(message.typeCode)
            if (message is ExtendedVersionMessage) {
                // the dashboard's remote-download tile and the tacho-times poll go by the profile
                PreferencesUtil.putString(service, "PREF_DORRETRO_PROFILE", message.suffix)
                // Set after the profile is stored, so code woken by versionMessage finds the
                // preference already written.
                service.versionMessage.value = message
            }
            // the remote-download screen shows the mass download for this dongle
            if (message is IdMessage) PreferencesUtil.putString(service, "PREF_DORRETRO_SERIAL_NUMBER", message.serial)
            if (message is StatusMessage && message.payload is TransferExitPositiveResponse) {
                // CONFLATED: trySend always succeeds and keeps only the newest response for
                // ClientStartAction.
                service.transferExitResponses.trySend(message.payload as TransferExitPositiveResponse)
            }
            // The tacho store is updated before the message is published.
            if (message is TachoTimesMessage) sendTachoTimes(service, message)
            // There is no replay and a 64-message buffer. emit drops the message when nobody
            // collects, and suspends only when a collector falls 64 messages behind.
            messageFlow.emit(message)
            val sequenceNumber = message.sequenceNumber
            // Acknowledged only after publishing: sequence number "17" is sent back through
            // sendCommand("17"), and a null or empty one sends nothing.
            if (!sequenceNumber.isNullOrEmpty()) {
                service.sendCommand(sequenceNumber)
            }
        }
    }
}
