/*
 * A daemon thread reads the app's lines from the shadow socket and writes each reply straight
 * back, so one object plays the far end of the link for a whole test. The builder methods only set
 * plain fields; when called before start, the reader thread sees them, because Thread.start
 * publishes them. After start, the test thread and the reader share the checksums flag and the
 * pending list under the object's lock, through send and answer. The test reads received,
 * cardAnswers and update from outside.
 */
package app.dorretro.bluetooth;

import android.bluetooth.BluetoothSocket;

import org.joda.time.DateTime;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plain stand-in for the Flexbox dongle at the far end of a Robolectric Bluetooth socket: reads
 * the lines the app writes and answers them as the dongle does. "!CRCON" switches checksums on
 * (answered "!CRCON,OK", already with its checksum); "!ACK,&lt;command&gt;" is acknowledged with "$ACK,&lt;count&gt;", and
 * "BTNAME=x" / "BTPIN=p" then report the new name ("$BTname,x") or version line with the PIN.
 * The debug screen's own commands: "SqBTVersion,1" is answered with the version line
 * ("$BTVersion,0,1,4,&lt;name&gt;,&lt;pin&gt;"), "SetBTname,x" with "$BTname,x", and "SetBTpin,p" with the
 * version line that holds the new PIN.
 * "$ExtendedVersion,1" is answered with the version report and its profile (TDT_RTD, or the one
 * that {@link #profile} names: RTD offers the remote download, TDT has the app poll the tacho
 * times). With {@link #tachoTimes} it answers the poll "ReqTachoTimes,1" with those times
 * ("TachoTimes,&lt;epoch seconds&gt;,&lt;work state&gt;,...", the fields of app.message.UploadConfig).
 * "$IDS,1" is answered with its identity line, which ends in its serial number (FB00000001, or the one
 * that {@link #serial} names; the fields of app.message.IdMessage in order). With
 * {@link #vehicleUnit} it also plays the tachograph behind the dongle: "$T,&lt;frame&gt;" requests of a
 * remote download are answered "$T,&lt;frame&gt;" as a VU does (diagnostic session, the company-card
 * authentication with one APDU for the card, the download access, and the given data in blocks,
 * a block past the last one answered RequestOutOfRange). With {@link #updateBuffer} it takes an
 * update: each "$UPLOAD,&lt;type&gt;,&lt;offset&gt;,&lt;hex&gt;" frame is kept at its offset and acknowledged
 * "$ACK,&lt;offset&gt;", and once the whole update is in the dongle reports "$UPLOAD,&lt;kind&gt;,&lt;status&gt;".
 * {@link #send} sends a line of the dongle's own (its FMS readings, the driving assistant's LEDs)
 * once the app has switched checksums on, as the dongle sends them only on a set-up link.
 */
public final class FlexboxDongleStandIn implements Runnable {

    private final BufferedReader fromApp;
    private final OutputStream toApp;
    /**
     * Turned on by !CRCON and never turned off. From then on incoming lines are verified and
     * stripped by decode, and every reply is framed with a checksum.
     */
    private boolean checksums;
    /**
     * Lines given to send before checksums are on; they are flushed in order right after
     * !CRCON,OK.
     */
    private final List<String> pending = new ArrayList<>();
    private int acks;
    private String name = "SQ_0001";
    private String pin = "0000";
    /**
     * Null until vehicleUnit is called; while null, $T frames get no reply.
     */
    private byte[][] blocks;
    private byte trep;
    private byte[] cardApdu;
    /**
     * -1 means no update was announced, so $UPLOAD frames are recorded in received but left
     * unanswered.
     */
    private int updateSize = -1;
    private String updateReport;
    private String profile = "TDT_RTD";
    private String tachoTimes;
    private String serial = "FB00000001";
    /** The update buffer as the app's frames filled it. */
    public volatile byte[] update = new byte[0];
    /** Every line the app wrote, checksum stripped. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** What the VU got from the company card (the card's answers the app relayed). */
    public final List<byte[]> cardAnswers = new CopyOnWriteArrayList<>();

    public FlexboxDongleStandIn(BluetoothSocket socket) {
        ShadowBluetoothSocket shadow = shadowOf(socket);
        // The wiring crosses over: bytes the app writes arrive at the shadow's output sink and are
        // read here, and bytes written to the input feeder are what the app reads.
        fromApp = new BufferedReader(new InputStreamReader(shadow.getOutputStreamSink(), DorretroCodec.charset));
        toApp = shadow.getInputStreamFeeder();
    }

    /**
     * The VU's part: it asks the company card [apdu] during the authentication, and answers the
     * download with [data] in blocks of [blockSize] bytes under the transfer response [trep].
     */
    public FlexboxDongleStandIn vehicleUnit(byte[] apdu, byte[] data, int blockSize, int trep) {
        cardApdu = apdu;
        this.trep = (byte) trep;
        // Ceiling division: 10 bytes in blocks of 4 give (10 + 3) / 4 = 3 blocks of 4, 4 and 2
        // bytes, the last cut short by Math.min. Empty data gives no blocks, so block 1 is already
        // out of range.
        int count = (data.length + blockSize - 1) / blockSize;
        blocks = new byte[count][];
        for (int i = 0; i < count; i++) {
            blocks[i] = Arrays.copyOfRange(data, i * blockSize, Math.min(data.length, (i + 1) * blockSize));
        }
        return this;
    }

    /** Takes an update of [size] bytes, then reports it with [kind] and [status]. */
    public FlexboxDongleStandIn updateBuffer(int size, int kind, int status) {
        updateSize = size;
        updateReport = "$UPLOAD," + kind + "," + status;
        return this;
    }

    /** Reports [profile] in its version report. */
    public FlexboxDongleStandIn profile(String profile) {
        this.profile = profile;
        return this;
    }

    /** Reports [serial] as its serial number. */
    public FlexboxDongleStandIn serial(String serial) {
        this.serial = serial;
        return this;
    }

    /**
     * Answers the tacho-times poll with the times read at [at]: the work state, the tacho time state,
     * the driver card, then [values] in UploadConfig's order (from totalTimeOfCurrentWorkState on).
     */
    public FlexboxDongleStandIn tachoTimes(DateTime at, int workState, int tachoTimeState, String driverId, int... values) {
        // Dividing milliseconds by 1000 truncates to whole epoch seconds: 1500 ms after the epoch
        // becomes 1.
        StringBuilder line = new StringBuilder("TachoTimes," + at.getMillis() / 1000 + "," + workState + ","
                + tachoTimeState + "," + driverId);
        for (int value : values) {
            line.append(',').append(value);
        }
        tachoTimes = line.toString();
        return this;
    }

    public Thread start() {
        Thread thread = new Thread(this, "flexbox-stand-in");
        // A daemon thread, so a reader still blocked in readLine cannot keep the test JVM running
        // after the tests end.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    @Override
    public void run() {
        try {
            String line;
            // readLine returns null once the app's side is closed, which ends the loop; any
            // exception ends it through the catch below.
            while ((line = fromApp.readLine()) != null) {
                // After !CRCON, decode checks and strips the suffix, and a line that fails the
                // check ends the thread through the catch.
                String message = checksums ? DorretroCodec.decode(line) : line;
                received.add(message);
                // An $UPLOAD frame is taken as data only when updateBuffer was called; its third
                // field is the offset and its fourth the hex payload.
                if (message.startsWith("$UPLOAD,") && updateSize >= 0) {
                    String[] parts = message.split(",");
                    int offset = Integer.parseInt(parts[2]);
                    byte[] frame = HexFormat.of().parseHex(parts[3]);
                    // The buffer grows to cover the furthest byte written. A 16-byte frame at
                    // offset 32 on a 20-byte buffer gives 48 bytes, with bytes 20 to 31 left zero
                    // by copyOf.
                    byte[] buffer = Arrays.copyOf(update, Math.max(update.length, offset + frame.length));
                    System.arraycopy(frame, 0, buffer, offset, frame.length);
                    // A new array is assigned instead of the old one being written in place, so a
                    // reader of the volatile field only ever sees a fully copied buffer.
                    update = buffer;
                    answer("$ACK," + offset);
                    // Completion is judged by length alone, so the report follows the ACK of
                    // whichever frame reaches the announced size, and again after any frame that
                    // arrives later.
                    if (buffer.length >= updateSize) {
                        answer(updateReport);
                    }
                } else if (message.equals("$ExtendedVersion,1")) {
                    answer("$ExtendedVersion,SQ,1,dcf,,,,,," + profile);
                } else if (message.equals("$IDS,1")) {
                    // id, type, connection type, product type, version, serial number
                    answer("$ID,1,Flexbox,BT,SQ,1," + serial);
                } else if (message.equals("ReqTachoTimes,1") && tachoTimes != null) {
                    answer(tachoTimes);
                } else if (message.startsWith("$T,") && blocks != null) {
                    byte[] reply = vu(DorretroCodec.toBytes(message.substring(3)));
                    answer("$T," + new String(reply, DorretroCodec.charset));
                } else if (message.equals("SqBTVersion,1")) {
                    answer("$BTVersion,0,1,4," + name + "," + pin);
                } else if (message.startsWith("SetBTname,")) {
                    // 10 and 9 are the lengths of the "SetBTname," and "SetBTpin," prefixes; the
                    // new value is kept and shows in later version lines.
                    name = message.substring(10);
                    answer("$BTname," + name);
                } else if (message.startsWith("SetBTpin,")) {
                    pin = message.substring(9);
                    answer("$BTVersion,0,1,4," + name + "," + pin);
                } else if (message.equals("!CRCON")) {
                    // The lock spans the switch, the OK and the flush. A concurrent send has
                    // therefore either queued its line already or waits until after the flush and
                    // then goes out with a checksum.
                    synchronized (this) {
                        checksums = true;
                        answer("!CRCON,OK");
                        for (String own : pending) {
                            answer(own);
                        }
                        pending.clear();
                    }
                } else if (message.startsWith("!ACK,")) {
                    String command = message.substring(5);
                    // Pre-increment: the first acknowledged command is answered $ACK,1, the second
                    // $ACK,2.
                    answer("$ACK," + (++acks));
                    if (command.startsWith("BTNAME=")) {
                        name = command.substring(7);
                        answer("$BTname," + name);
                    } else if (command.startsWith("BTPIN=")) {
                        answer("$BTVersion,0,1,4," + name + "," + command.substring(6));
                    }
                }
            }
        } catch (Exception ignored) {
            // socket closed or a line the dongle cannot read: the stand-in stops
        }
    }

    /** The VU's answer to one request frame. */
    private byte[] vu(byte[] frame) {
        // The first byte selects the service. Each reply echoes what the app matches it by, such
        // as the session byte for 0x10 or both counters for 0x36.
        switch (frame[0]) {
            case 0x10: // StartDiagnosticSession
                return new byte[]{0x50, frame[1]};
            case 0x31: // routine control 01 80: the remote company-card authentication
                // frame[4] is the routine's step. Steps 0x01, 0x03 and 0x07 are answered with the
                // next value up, 0x09 with 0x09, and any other step also falls through to 0x08.
                switch (frame[4]) {
                    case 0x09: // CloseRemoteAuthentication
                        return routine(0x09, new byte[0]);
                    case 0x01: // RemoteCompanyCardReady: an APDU for the card
                        return routine(0x02, cardApdu);
                    case 0x03: // CompanyCardToVUData: the card's answer
                        cardAnswers.add(Arrays.copyOfRange(frame, 5, frame.length));
                        return routine(0x04, new byte[0]);
                    default: // 0x07 RemoteDownloadDataRequest
                        return routine(0x08, new byte[0]);
                }
            case 0x35: // RequestUpload
                return new byte[]{0x75, 0x00};
            case 0x36: { // TransferData: block counter, wrap-around counter, TRTP
                // Masked with 0xff so the counter reads unsigned: 0x80 is block 128, not -128.
                int block = frame[1] & 0xff;
                // Counters start at 1: with three blocks, counter 3 reads blocks[2] and counter 4
                // gets the out-of-range reply 0x7F 0x36 0x31.
                if (block > blocks.length) {
                    return new byte[]{0x7F, 0x36, 0x31};
                }
                byte[] data = blocks[block - 1];
                // Five bytes surround the data: 0x76, the two echoed counters and trep in front,
                // and a checksum of the data alone at the end.
                byte[] reply = new byte[data.length + 5];
                reply[0] = 0x76;
                reply[1] = frame[1];
                reply[2] = frame[2];
                reply[3] = trep;
                System.arraycopy(data, 0, reply, 4, data.length);
                reply[reply.length - 1] = (byte) DorretroCodec.checksum(data);
                return reply;
            }
            case 0x37: // RequestTransferExit
                return new byte[]{0x77};
            default:
                return new byte[]{0x7F, frame[0], 0x11};
        }
    }

    /**
     * Every routine reply opens with 0x71 01 01 80, then the status, then any payload; an empty
     * payload gives five bytes.
     */
    private static byte[] routine(int status, byte[] data) {
        byte[] reply = new byte[data.length + 5];
        reply[0] = 0x71;
        reply[1] = 0x01;
        reply[2] = 0x01;
        reply[3] = (byte) 0x80;
        reply[4] = (byte) status;
        System.arraycopy(data, 0, reply, 5, data.length);
        return reply;
    }

    /** The dongle sends {@code line} of its own: now on a set-up link, else once the app has set it up. */
    public synchronized void send(String line) throws IOException {
        if (checksums) {
            answer(line);
        } else {
            pending.add(line);
        }
    }

    /**
     * Synchronized with send and the !CRCON branch, so frames from the reader thread and the test
     * thread never interleave on the stream, and checksums is read under the lock that guards its
     * switch.
     */
    private synchronized void answer(String message) throws IOException {
        toApp.write(DorretroCodec.frame(DorretroCodec.toBytes(message), checksums, true));
        toApp.flush();
    }
}
