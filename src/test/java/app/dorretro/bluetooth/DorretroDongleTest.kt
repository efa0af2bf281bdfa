/*
 * Runs DorretroDongle over Robolectric's Bluetooth shadows against FlexboxDongleStandIn, which
 * answers from the socket's far end. The rename test walks the whole path: start, wait for
 * ConnectedEvent, checkReady, send an acknowledged BTNAME command, parse the $BTname reply read
 * from the store's flow, then closeAndReset, which drops the state back to a DeviceEvent. The
 * second test shows that checkReady refuses with NotReadyException when no connection was ever
 * started.
 */
package app.dorretro.bluetooth

import app.message.BluetoothNameMessage
import app.message.DorretroMessageParser
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.joda.time.DateTime
import com.renravik.drivers.dorretro.exception.NotReadyException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBluetoothDevice
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DorretroDongleTest {

    @Test
    fun renamesTheDongleOverBluetooth() = runBlocking {
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        // Robolectric hands every RFCOMM request the same socket: the stand-in dongle sits on it.
        FlexboxDongleStandIn(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).start()
        val dongle = DorretroDongle(Job(), device, RuntimeEnvironment.getApplication())

        dongle.start()
        withTimeout(15_000) { dongle.stateView.first { it === ConnectedEvent } }
        // UNDISPATCHED runs the collector up to its first suspension at once. It is therefore
        // subscribed to the store before the command is sent and cannot miss a quick reply.
        val nameLine = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(15_000) { dongle.store.flow.first { it.startsWith("\$BTname") } }
        }
        dongle.checkReady()
        // For an !ACK command FlexboxDongleStandIn answers $ACK,<count> before $BTname, which is
        // why the collector filters on the $BTname prefix instead of taking the first line.
        dongle.sendRawCommand("!ACK,BTNAME=SQ_TRUCK12".toByteArray(DorretroCodec.charset), true)

        val answer = DorretroMessageParser.parse(nameLine.await(), DateTime.now()) as BluetoothNameMessage
        assertEquals("\$BTname,SQ_TRUCK12", answer.message)
        dongle.closeAndReset()
        // Compared by class because DeviceEvent has instances, while ConnectedEvent above is
        // matched by identity.
        assertEquals(DeviceEvent::class.java, dongle.stateView.value.javaClass)
    }

    @Test
    fun refusesChecksumModeWithoutAConnection() {
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66")
        val dongle = DorretroDongle(Job(), device, RuntimeEnvironment.getApplication())
        // runBlocking inside the lambda lets assertThrows see the exception from the suspend call;
        // start was never called, so there is no link.
        assertThrows(NotReadyException::class.java) { runBlocking { dongle.checkReady() } }
    }
}
