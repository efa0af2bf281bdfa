/*
 * Pins the dongle protocol's wire rules with fixed inputs and no connection. It covers
 * DorretroCodec's framing and XOR checksum, DorretroMessageParser's typed messages and what it
 * refuses, the tacho frame lookup by service identifier, and AckMessage's recency window.
 */
package app.dorretro.bluetooth;

import app.message.AckMessage;
import app.message.BtBufferReplyMessage;
import app.message.DorretroMessageParser;
import app.message.FmsValue;

import com.renravik.drivers.dorretro.exception.DorretroChecksumException;
import com.renravik.drivers.dorretro.exception.UnknownDorretroMessageException;
import com.renravik.drivers.dorretro.exception.UnknownServiceIdentifierException;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class DorretroProtocolTest {

    @Test
    public void framesWithXorChecksum() throws Exception {
        // '$'^'A'^'C'^'K' = 0x24^0x41^0x43^0x4B = 0x6D
        assertArrayEquals(DorretroCodec.toBytes("$ACK*6D\r\n"), DorretroCodec.frame(DorretroCodec.toBytes("$ACK"), true, true));
        // With both flags off, neither the *XX checksum nor the carriage return is added, only the
        // newline.
        assertArrayEquals(DorretroCodec.toBytes("!CRCON\n"), DorretroCodec.frame(DorretroCodec.toBytes("!CRCON"), false, false));
        // decode checks the two hex digits against the payload and returns the payload without the
        // suffix.
        assertEquals("$ACK", DorretroCodec.decode("$ACK*6D"));
    }

    @Test
    public void rejectsBadChecksums() {
        // The three refusals are a wrong checksum (6E where 6D is computed), no suffix at all, and
        // a suffix that is not hex; all three raise the same exception.
        assertThrows(DorretroChecksumException.class, () -> DorretroCodec.decode("$ACK*6E"));
        assertThrows(DorretroChecksumException.class, () -> DorretroCodec.decode("$ACK"));
        assertThrows(DorretroChecksumException.class, () -> DorretroCodec.decode("$ACK*ZZ"));
    }

    @Test
    public void parsesBufferReplyAndRejectsBadInput() throws Exception {
        // The seven flags here are 1,0,0,1,0,0,1; the parser turns them into FmsValue constants,
        // and this line carries no sequence number.
        BtBufferReplyMessage reply = (BtBufferReplyMessage) DorretroMessageParser.parse("$BTbuffer,1,0,0,1,0,0,1", DateTime.now());
        assertSame(FmsValue.ON, reply.fms1);
        assertSame(FmsValue.OFF, reply.fms2);
        assertSame(FmsValue.ON, reply.fms12);
        assertFalse(reply.hasSequenceNumber());

        assertThrows(UnknownDorretroMessageException.class, () -> DorretroMessageParser.parse("$NOPE,1", DateTime.now()));
        // A non-numeric count fails as IllegalArgumentException rather than as an unknown message.
        // $UPLOAD with one field lacks the kind and status that its report carries.
        assertThrows(IllegalArgumentException.class, () -> DorretroMessageParser.parse("$ACK,many", DateTime.now()));
        assertThrows(IllegalArgumentException.class, () -> DorretroMessageParser.parse("$UPLOAD,1", DateTime.now()));
    }

    @Test
    public void namesTachoFramesByServiceIdentifier() {
        // The pair 0x76, 0x01 resolves to TRANSFER_DATA_RESPONSE; an unknown byte and an empty
        // array both throw instead of yielding a default.
        assertSame(ServiceIdentifier.TRANSFER_DATA_RESPONSE, ServiceIdentifierKt.parse(new byte[]{0x76, 0x01}));
        assertThrows(UnknownServiceIdentifierException.class, () -> ServiceIdentifierKt.parse(new byte[]{0x42}));
        assertThrows(UnknownServiceIdentifierException.class, () -> ServiceIdentifierKt.parse(new byte[0]));
    }

    @Test
    public void recentMeansAtMostFiveUnitsOld() {
        // Ten seconds old: past five seconds, so not recent in SECONDS, but within five minutes,
        // so recent in MINUTES.
        AckMessage ack = new AckMessage("$ACK,1", DateTime.now().minusSeconds(10), null, 1);
        assertFalse(ack.isRecent(TimeUnit.SECONDS));
        assertTrue(ack.isRecent(TimeUnit.MINUTES));
    }
}
