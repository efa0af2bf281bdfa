package app.dorretro.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import app.message.AckMessage;
import app.message.BluetoothNameMessage;
import app.message.BtBufferReplyMessage;
import app.message.BusMessage;
import app.message.DorretroMessageParser;
import app.message.FmsValue;

import com.renravik.drivers.dorretro.exception.DorretroChecksumException;
import com.renravik.drivers.dorretro.exception.UnknownDorretroMessageException;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DorretroProtocolTest {

    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    @Test
    public void commandRoundTripWithStandInDongle() throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP);
        socket.connect();
        new FlexboxDongleStandIn(socket).start();
        BufferedReader lines = new BufferedReader(new InputStreamReader(socket.getInputStream(), DorretroCodec.charset));

        socket.getOutputStream().write(DorretroCodec.frame(DorretroCodec.toBytes("!CRCON"), false, false));
        assertEquals("!CRCON,OK", lines.readLine());

        socket.getOutputStream().write(DorretroCodec.frame(DorretroCodec.toBytes("!ACK,BTNAME=SQ_TRUCK12"), true, true));
        BusMessage ack = DorretroMessageParser.parse(DorretroCodec.decode(lines.readLine()), DateTime.now());
        BusMessage name = DorretroMessageParser.parse(DorretroCodec.decode(lines.readLine()), DateTime.now());
        assertEquals(1, ((AckMessage) ack).count);
        assertEquals("$BTname", name.typeCode);
        assertTrue(name instanceof BluetoothNameMessage);
        assertTrue(name.isRecent(TimeUnit.SECONDS));
        socket.close();
    }

    @Test
    public void framesWithXorChecksum() throws Exception {
        // '$'^'A'^'C'^'K' = 0x24^0x41^0x43^0x4B = 0x6D
        assertArrayEquals(DorretroCodec.toBytes("$ACK*6D\r\n"), DorretroCodec.frame(DorretroCodec.toBytes("$ACK"), true, true));
        assertArrayEquals(DorretroCodec.toBytes("!CRCON\n"), DorretroCodec.frame(DorretroCodec.toBytes("!CRCON"), false, false));
        assertEquals("$ACK", DorretroCodec.decode("$ACK*6D"));
    }

    @Test
    public void rejectsBadChecksums() {
        assertThrows(DorretroChecksumException.class, () -> DorretroCodec.decode("$ACK*6E"));
        assertThrows(DorretroChecksumException.class, () -> DorretroCodec.decode("$ACK"));
        assertThrows(DorretroChecksumException.class, () -> DorretroCodec.decode("$ACK*ZZ"));
    }

    @Test
    public void parsesBufferReplyAndRejectsBadInput() throws Exception {
        BtBufferReplyMessage reply = (BtBufferReplyMessage) DorretroMessageParser.parse("$BTbuffer,1,0,0,1,0,0,1", DateTime.now());
        assertSame(FmsValue.ON, reply.fms1);
        assertSame(FmsValue.OFF, reply.fms2);
        assertSame(FmsValue.ON, reply.fms12);
        assertFalse(reply.hasSequenceNumber());

        assertThrows(UnknownDorretroMessageException.class, () -> DorretroMessageParser.parse("$NOPE,1", DateTime.now()));
        assertThrows(IllegalArgumentException.class, () -> DorretroMessageParser.parse("$ACK,many", DateTime.now()));
        assertThrows(IllegalArgumentException.class, () -> DorretroMessageParser.parse("$UPLOAD,1", DateTime.now()));
    }
}
