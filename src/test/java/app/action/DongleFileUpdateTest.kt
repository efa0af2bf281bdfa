/*
 * Drives the whole update path under Robolectric. A local test back end answers the SOAP calls, a
 * test dongle listens on a shadow Bluetooth socket, and the command line goes through
 * MessageProcessService. Each test first primes the back end through webService, then checks the
 * stored update file and what reached the dongle or the service's outgoing channel. The back end
 * is closed after every test.
 */
package app.action

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.util.Base64
import app.connection.ConnectionState2
import app.dorretro.bluetooth.FlexboxDongleStandIn
import app.download.remote.DorretroRepository
import app.remotedownload.RemoteDownloadService
import backend.StandInBackend
import com.renravik.drivers.dorretro.service.DorretroService
import com.renravik.drivers.service.MessageProcessService
import java.io.File
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * The dongle's update from the web service: the server's "FILE sfd|dcf <name>" command
 * fetches the file from the Dorretro web service (the back-end stand-in) and hands it to the
 * Flexbox service, which uploads it to the dongle.
 */
@RunWith(RobolectricTestRunner::class)
class DongleFileUpdateTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * 150 bytes with a varying pattern, so a shifted or truncated copy fails the array
     * comparisons.
     */
    private val update = ByteArray(150) { (it * 7).toByte() }
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, which stop
     * closes.
     */
    private val backend = StandInBackend.start()

    /** One envelope for both calls (the list and the file go to the same address): the file list names fms.sfd as f-9. */
    private fun webService() {
        // Robolectric keeps static state between tests: the client over an earlier test's server goes.
        app.webservice.DorretroRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val list = "<RESPONSE><DEVICETYPES/><FILES><RECORD KIND=\"SFD\"><FILE>f-9</FILE><NAME>fms.sfd</NAME></RECORD></FILES></RESPONSE>"
        fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)
        val ns = "xmlns:ns2=\"http://webservice.expertview.dorretro.com/\""
        // The payloads are Base64 with NO_WRAP, so no line breaks end up inside the XML text.
        backend.answer("/dorretro-webservice/Webservice", 200, "text/xml",
            ("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>" +
                "<ns2:getFileListResponse $ns><return>${b64(list.toByteArray())}</return></ns2:getFileListResponse>" +
                "<ns2:getFileResponse $ns><return>${b64(update)}</return></ns2:getFileResponse>" +
                "</S:Body></S:Envelope>").toByteArray())
    }

    @After
    fun stop() = backend.close()

    /**
     * The server's "FILE dcf" command: the file goes to the connected dongle in frames that it
     * acknowledges, and the dongle's report (the update runs after a reset) has the app reset the
     * dongle and connect again.
     */
    @Test
    fun aDcfFileFromTheWebServiceIsUploadedToTheConnectedDongle() = runBlocking {
        webService()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        val address = "00:11:22:33:44:55"
        val dongle = FlexboxDongleStandIn(ShadowBluetoothDevice.newInstance(address)
            .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
            .updateBuffer(update.size, 2, 2)
        dongle.start()
        val service = Robolectric.buildService(DorretroService::class.java,
            Intent().putExtra(RemoteDownloadService.EXTRA_DEVICE_ADDRESS, address)).create().startCommand(0, 1).get()
        // Waits at most ten seconds for the service's own state flow to report CONNECTED.
        withTimeout(10_000) { service.connectionState.first { it == ConnectionState2.CONNECTED } }
        // read afresh until stored: a DataStore collection that starts while the state is written
        // can keep the value from before that write
        withTimeout(10_000) { while (!DorretroRepository.getInstance(context).createStateFlow().first().isConnected) delay(20) }

        MessageProcessService.process(context, "#CMD FILE dcf fms.sfd")
        // Drains the work the command posted to the main looper so its effects are complete before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // The downloaded bytes must land unchanged in the app's files directory.
        assertArrayEquals(update, File(context.filesDir, "dorretro_updates/update.data").readBytes())
        // The connection has to drop first; only then is the reset line looked for among what the
        // dongle received.
        withTimeout(10_000) { service.connectionState.first { !it.isConnected } }
        withTimeout(5_000) { while ("SqResetSV,1,256" !in dongle.received) delay(20) }
        // three frames of 64 bytes, the last one filled up with 0xFF
        assertArrayEquals(update + ByteArray(42) { -1 }, dongle.update)
        // Only the first 13 characters of the first UPLOAD line are compared, so whatever follows
        // them may vary.
        assertEquals("\$UPLOAD,66,0,", dongle.received.first { it.startsWith("\$UPLOAD") }.substring(0, 13))
        service.stopSelf()
    }

    /** Without a connection to the Flexbox the file is kept, and nothing is sent. */
    @Test
    fun aDcfFileIsKeptButNotSentWithoutTheDongle() {
        webService()
        // The service is created but never started, so no device address is given and no
        // connection is attempted.
        val service = Robolectric.buildService(DorretroService::class.java).create().get()

        MessageProcessService.process(context, "#CMD FILE dcf fms.sfd")
        shadowOf(Looper.getMainLooper()).idle()

        assertArrayEquals(update, File(context.filesDir, "dorretro_updates/update.data").readBytes())
        // tryReceive fails on an empty channel, which shows nothing was queued for the dongle.
        assertTrue(service.outgoingMessages.tryReceive().isFailure)
        // Exactly two requests reached the back end: the file list and the file itself.
        assertEquals(2, backend.received().size)
    }
}
