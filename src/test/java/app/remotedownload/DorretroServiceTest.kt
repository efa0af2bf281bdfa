package app.remotedownload

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import app.connection.ConnectionState2
import app.dorretro.bluetooth.FlexboxDongleStandIn
import app.message.AckMessage
import app.message.BluetoothNameMessage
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

@RunWith(RobolectricTestRunner::class)
class DorretroServiceTest {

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
            withTimeout(5_000) { RemoteDownloadService.messageFlow.filterIsInstance<BluetoothNameMessage>().first() }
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
            withTimeout(5_000) { RemoteDownloadService.messageFlow.filterIsInstance<AckMessage>().first() }
        }

        // A line with sequence number 17 that no parser knows: the third failure in a row gives
        // up on it and acknowledges it, so the dongle stops sending it.
        repeat(3) { service.connection!!.store.events.emit("\$XYZ,17,garbled") }

        assertEquals(1, ack.await().count)
        service.stopSelf()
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
