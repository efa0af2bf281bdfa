package app.remotedownload

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.View
import app.connection.ConnectionState2
import app.dorretro.bluetooth.FlexboxDongleStandIn
import app.action.DeleteEnqueuedSessions
import app.message.AckMessage
import app.message.BluetoothNameMessage
import app.download.remote.RemoteDownloadRepository
import app.webservice.RealizationSyncService
import app.databinding.TachoDownloadBinding
import app.databinding.TachoDownloadBinding2
import app.ui.TachoDownloadFragment
import com.renravik.drivers.activity.MainActivity
import com.renravik.drivers.model.DashboardButton
import java.util.concurrent.TimeUnit
import nl.filogic.drivers.R
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import backend.StandInBackend
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession.State
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession
import com.renravik.drivers.dorretro.download.model.RemoteDownloadDataRequest
import com.renravik.drivers.dorretro.download.model.CardSlot
import com.renravik.drivers.dorretro.download.model.DataTransferRequestType
import app.valrotix.apdu.NegativeResponse
import app.valrotix.apdu.ResponsePending
import app.valrotix.apdu.TransferDataMessage
import org.joda.time.DateTime
import com.renravik.drivers.dorretro.download.model.RemoteDownloadType
import com.renravik.drivers.util.PreferencesUtil
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.model.Config
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renravik.remotedownload.AuthenticationServiceStandIn
import java.io.File
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.withContext
import org.junit.Assert.assertArrayEquals
import org.robolectric.RuntimeEnvironment
import com.renravik.drivers.dorretro.exception.BluetoothDisabledException
import com.renravik.drivers.dorretro.service.DorretroService
import java.util.UUID
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class DorretroServiceTest {

    private val SELECT_FILE = byteArrayOf(0x00, 0xA4.toByte(), 0x02, 0x0C, 0x02, 0x00, 0x02)

    private val address = "00:11:22:33:44:55"
    private val socket = ShadowBluetoothDevice.newInstance(address)
        .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))

    private fun startService(): DorretroService {
        val intent = Intent().putExtra(RemoteDownloadService.EXTRA_DEVICE_ADDRESS, address)
        return Robolectric.buildService(DorretroService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun connectsSetsUpAndRelaysTheDonglesAnswers() = runBlocking {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        FlexboxDongleStandIn(socket).start()
        val service = startService()

        withTimeout(10_000) { service.connectionState.first { it == ConnectionState2.CONNECTED } }
        val answer = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(20_000) { RemoteDownloadService.messageFlow.filterIsInstance<BluetoothNameMessage>().first() }
        }
        service.sendCommand("BTNAME=SQ_TRUCK7")

        assertEquals("\$BTname,SQ_TRUCK7", answer.await().message)
        service.stopSelf()
    }

    @Test
    fun acknowledgesALineItCannotReadAfterTheThirdTry() = runBlocking {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        FlexboxDongleStandIn(socket).start()
        val service = startService()
        withTimeout(10_000) { service.connectionState.first { it == ConnectionState2.CONNECTED } }
        val ack = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(20_000) { RemoteDownloadService.messageFlow.filterIsInstance<AckMessage>().first() }
        }

        // A line with sequence number 17 that no parser knows: the third failure in a row gives
        // up on it and acknowledges it, so the dongle stops sending it.
        repeat(3) { service.connection!!.store.events.emit("\$XYZ,17,garbled") }

        assertEquals(1, ack.await().count)
        service.stopSelf()
    }

    /**
     * In a Dorretro build, a dongle with the remote-download profile (RTD) has the main
     * screen offer the remote download (tile 11; the connect rebuilds the screen), and a
     * driver-card download queued from that tile's screen runs through the engine: the VU behind
     * the dongle stand-in asks the company card (the card server stand-in,
     * its host from Remote Config) one APDU, then sends the card's data in blocks; the DDD file
     * is written and queued for the server, and the session goes through the screen's states.
     */
    @Test
    fun downloadsTheDriverCardWithTheCompanyCardAndQueuesItsFile() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val cardServer = AuthenticationServiceStandIn.start { byteArrayOf(0x12, 0x34, 0x90.toByte(), 0x00) }
        val backend = StandInBackend.start().answerJson("/cloud-service/api/GetCardChipIdentifier", 200, "\"card-7\"")
        FirebaseAuth.getInstance().signInWithCustomToken("driver-token")
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("remote_download_authentication_host" to cardServer.address()))
        PreferencesUtil.putString(context, "PREF_VEHICLE_ID", "12")
        PreferencesUtil.putString(context, "PREF_DRIVER_NR", "1001")
        // a Dorretro build: config.json with dorretro.enabled
        val config = JsonParser.parseReader(context.assets.open("config.json").reader()).asJsonObject
        config.add("dorretro", JsonObject().apply { addProperty("enabled", true) })
        AppSettings.setConfig(AppSettings.gson.fromJson(config, Config::class.java))
        forgetEarlierApps()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        val download = cardDownload()
        val dongle = FlexboxDongleStandIn(socket).profile("RTD").vehicleUnit(SELECT_FILE, download, 40, 0x06)
        dongle.start()
        val repository = RemoteDownloadRepository.getInstance(context)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(null, screen.get().findButtonByCode(11))

        val service = startService()
        // the connect's broadcast (ACTION_CONNECTED) rebuilds the main screen for the stored profile
        for (i in 0 until 750) {
            ShadowLooper.idleMainLooper()
            if (screen.get().findButtonByCode(11) != null) break
            Thread.sleep(20)
        }
        assertTrue(screen.get().dashboardButtons!!.map { it.code }.toString(), screen.get().findButtonByCode(11) != null)
        screen.get().drawer!!.setSelection(11L, true)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val fragment = screen.get().supportFragmentManager.findFragmentById(R.id.content_fragment) as TachoDownloadFragment
        // the card include's button that is shown while no card download is queued
        (fragment.binding!!.thirdView as TachoDownloadBinding).cancelButton.performClick()
        val states = withContext(Dispatchers.IO) {
            withTimeout(30_000) {
                repository.countSessions(RemoteDownloadType.CARD)
                    .map { repository.getAllSessions().firstOrNull()?.state }
                    .distinctUntilChanged()
                    .transformWhile { state -> if (state != null) emit(state); state != State.FINISHED }
                    .toList()
            }
        }
        service.stopSelf()

        // The states the screen's queue goes through, in order (a quick step may pass unseen).
        val order = listOf(State.AUTHENTICATING, State.WAITING_FOR_COMPANY_CARD, State.AUTHENTICATING,
            State.DOWNLOADING, State.CONSTRUCTING_FILE, State.UPLOADING, State.FINISHED)
        var next = 0
        states.forEach { state -> next = order.subList(next, order.size).indexOf(state) + next + 1; assertTrue("$states", next > 0) }
        assertTrue("$states", State.DOWNLOADING in states && states.last() == State.FINISHED)
        // The VU's APDU reached the company card and the card's answer reached the VU.
        assertArrayEquals(SELECT_FILE, cardServer.commands.single())
        assertArrayEquals(byteArrayOf(0x12, 0x34, 0x90.toByte(), 0x00), dongle.cardAnswers.single())
        // both calls (WaitForCard, Authenticate) name the vehicle's company card
        assertEquals(listOf("card-7", "card-7"), cardServer.cardIdentifiers)
        // The card's file is named after its holder and card number and waits for the server (the
        // session stays queued until the server has taken it).
        val session = withContext(Dispatchers.IO) { repository.getAllSessions().single() }
        val file = File(session.filePath!!)
        assertTrue(file.name, file.name.matches(Regex("C_\\d{8}_\\d{4}_J_JANSEN_NB00000012345600\\.DDD")))
        assertArrayEquals(download, file.readBytes())
        assertEquals("NB00000012345600", session.dddIdentifier)
        assertEquals(1, repository.countSessions(RemoteDownloadType.CARD).first())
        cardServer.close()
        backend.close()
        FirebaseAuth.getInstance().signOut()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("remote_download_authentication_host" to ""))
        screen.pause().stop().destroy()
        Unit
    }

    /**
     * With a dongle connected, the download screen (tile 11) shows its mass part with the
     * dongle's serial number (its answer to $IDS,1), whose Download button queues a mass download;
     * the Cancel buttons remove the queued card and mass downloads. After a new connect, to another
     * dongle, the screen shows that dongle's serial number.
     */
    @Test
    fun cancelOnTheDownloadScreenRemovesTheQueuedDownloads() {
        val context = RuntimeEnvironment.getApplication()
        forgetEarlierApps()
        val repository = RemoteDownloadRepository.getInstance(context)
        runBlocking(Dispatchers.IO) {
            repository.saveSession(RemoteDownloadSession("c1", DateTime.now(), RemoteDownloadType.CARD, State.ENQUEUED,
                null, listOf(RemoteDownloadDataRequest.Card(CardSlot.DRIVER))))
        }
        PreferencesUtil.putString(context, "PREF_DRIVER_NR", "1001")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the service connects a dongle that reports [serial]; then the download screen opens
        fun connectAndOpen(address: String, serial: String): Pair<ServiceController<DorretroService>, TachoDownloadFragment> {
            ShadowBluetoothDevice.reset() // Robolectric's one RFCOMM socket: a new one for this dongle
            FlexboxDongleStandIn(ShadowBluetoothDevice.newInstance(address)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).serial(serial).start()
            val service = Robolectric.buildService(DorretroService::class.java,
                Intent().putExtra(RemoteDownloadService.EXTRA_DEVICE_ADDRESS, address)).create().startCommand(0, 1)
            for (i in 0 until 750) {
                ShadowLooper.idleMainLooper()
                if (service.get().connectionState.value == ConnectionState2.CONNECTED &&
                    PreferencesUtil.getString2(context, "PREF_DORRETRO_SERIAL_NUMBER") == serial) break
                Thread.sleep(20)
            }
            ShadowLooper.idleMainLooper()
            screen.get().showFragmentForButton(DashboardButton(11, "faw-download", ""))
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            val fragment = screen.get().supportFragmentManager.findFragmentById(R.id.content_fragment) as TachoDownloadFragment
            val mass = fragment.binding!!.fourthView as TachoDownloadBinding2
            assertEquals(View.VISIBLE, mass.root.visibility)
            assertEquals(serial, mass.messageText.text.toString())
            return service to fragment
        }
        val (service, fragment) = connectAndOpen(address, "FB00004711")
        val mass = fragment.binding!!.fourthView as TachoDownloadBinding2

        mass.downloadButton.performClick()
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (mass.cancelButton.visibility == View.VISIBLE) break
            Thread.sleep(20)
        }
        assertEquals(1, runBlocking(Dispatchers.IO) { repository.countSessions(RemoteDownloadType.MASS).first() })
        assertEquals(View.VISIBLE, mass.cancelButton.visibility)
        // each include's button that is shown while its download is queued
        (fragment.binding!!.thirdView as TachoDownloadBinding).downloadButton.performClick()
        mass.cancelButton.performClick()

        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (runBlocking(Dispatchers.IO) { repository.getAllSessions() }.isEmpty()) break
            Thread.sleep(20)
        }
        assertEquals(emptyList<RemoteDownloadSession>(), runBlocking(Dispatchers.IO) { repository.getAllSessions() })
        // a new connect: the service starts anew, for another dongle
        service.destroy()
        connectAndOpen("00:11:22:33:44:66", "FB00004712").first.destroy()
        screen.pause().stop().destroy()
    }

    @Test
    fun aSessionThatFailsTheThirdTimeIsFailed() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        forgetEarlierApps()
        val service = Robolectric.buildService(DorretroService::class.java).create().get()
        val repository = RemoteDownloadRepository.getInstance(context)
        val session = withContext(Dispatchers.IO) {
            repository.saveSession(RemoteDownloadSession("s3", DateTime.now(), RemoteDownloadType.CARD, State.AUTHENTICATING,
                null, listOf(RemoteDownloadDataRequest.Card(CardSlot.DRIVER)), errorCount = 2))
        }

        // No card server is configured, so the session can't authenticate: its third error.
        withContext(Dispatchers.IO) { service.runSession(session) }

        val failed = withContext(Dispatchers.IO) { repository.findSession("s3")!! }
        assertEquals(State.FAILED, failed.state)
        assertEquals(3, failed.errorCount)
        service.stopSelf()
    }

    @Test
    fun readsTheVusAnswers() {
        val block = TachoFrameParser.parseFrame(byteArrayOf(0x76, 2, 0, 0x21, 0x41, 0x42, 0x03)) as TransferDataMessage
        assertEquals(DataTransferRequestType.OVERVIEW, block.type)
        assertArrayEquals(byteArrayOf(0x41, 0x42), block.data)
        // a block past the last one ends the request; "response pending" is no answer yet
        val end = TachoFrameParser.parseFrame(byteArrayOf(0x7F, 0x36, 0x31)) as NegativeResponse
        assertEquals(TachoFrameParser.REQUEST_OUT_OF_RANGE, end.code)
        assertTrue(TachoFrameParser.parseFrame(byteArrayOf(0x7F, 0x36, 0x78)) is ResponsePending)
        assertThrows(IllegalArgumentException::class.java) {
            TachoFrameParser.parseFrame(byteArrayOf(0x71, 1, 1, 0x80.toByte(), 0x42))
        }
    }

    /** The server's command to remove queued downloads deletes them before it logs how many went. */
    @Test
    fun removeEnqueuedDownloadsDeletesThemAndLogsHowMany() = runBlocking(Dispatchers.IO) {
        val context = RuntimeEnvironment.getApplication()
        forgetEarlierApps()
        val repository = RemoteDownloadRepository.getInstance(context)
        for (id in listOf("c1", "c2")) {
            repository.saveSession(RemoteDownloadSession(id, DateTime.now(), RemoteDownloadType.CARD, State.ENQUEUED,
                null, listOf(RemoteDownloadDataRequest.Card(CardSlot.DRIVER))))
        }

        DeleteEnqueuedSessions("6", RemoteDownloadType.CARD).execute(context)

        assertEquals("deleted 2 enqueued sessions", ShadowLog.getLogsForTag("6")[0].msg)
    }

    /** Robolectric keeps static state between tests: the singletons over an earlier test's app go. */
    private fun forgetEarlierApps() {
        com.renravik.drivers.room.AppDatabase.instance = null
        for (singleton in listOf(RemoteDownloadRepository::class.java, RealizationSyncService::class.java)) {
            singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    /** A card download: EF ICC, then EF Identification (card number, holder JAN JANSEN). */
    private fun cardDownload(): ByteArray {
        fun name(text: String) = byteArrayOf(1) + text.padEnd(35).toByteArray()
        val identification = byteArrayOf(0x1A) + "NB00000012345600".toByteArray() + name("RDW") +
            byteArrayOf(0x5F, 0, 0, 0, 0x5F, 0, 0, 0, 0x66, 0, 0, 0) + name("JANSEN") + name("JAN") +
            byteArrayOf(0x20, 0, 0, 0) + "nl".toByteArray()
        return byteArrayOf(0, 2, 0, 0, 25) + ByteArray(25) { 0x41 } +
            byteArrayOf(5, 0x20, 0, 0, identification.size.toByte()) + identification
    }

    /** An update run that finds nothing queued puts the service back to connected, not back to connecting. */
    @Test
    fun anUpdateRunWithNothingQueuedReportsConnected() = runBlocking {
        val service = Robolectric.buildService(DorretroService::class.java).create().get()
        service.connectionState.value = ConnectionState2.UPDATING

        DorretroUpdateUploader(service).run()

        assertEquals(ConnectionState2.CONNECTED, service.connectionState.value)
    }

    @Test
    fun refusesToConnectWhileBluetoothIsOff() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF)
        val service = Robolectric.buildService(DorretroService::class.java).create().get()
        service.connection = app.dorretro.bluetooth.DorretroDongle(kotlinx.coroutines.Job(), ShadowBluetoothDevice.newInstance(address), service)

        val error = assertThrows(BluetoothDisabledException::class.java) { runBlocking { service.connect() } }
        assertEquals("bluetooth adapter state is Off (10), but On (12) was required.", error.message)
    }
}
