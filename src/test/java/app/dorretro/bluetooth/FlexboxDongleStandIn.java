package app.dorretro.bluetooth;

import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plain stand-in for the Flexbox dongle at the far end of a Robolectric Bluetooth socket: reads
 * the lines the app writes and answers them as the dongle does. "!CRCON" switches checksums on
 * (answered "!CRCON,OK", already with its checksum); "!ACK,&lt;command&gt;" is acknowledged with "$ACK,&lt;count&gt;", and
 * "BTNAME=x" / "BTPIN=p" then report the new name ("$BTname,x") or version line with the PIN.
 */
public final class FlexboxDongleStandIn implements Runnable {

    private final BufferedReader fromApp;
    private final OutputStream toApp;
    private boolean checksums;
    private int acks;
    private String name = "SQ_0001";

    public FlexboxDongleStandIn(BluetoothSocket socket) {
        ShadowBluetoothSocket shadow = shadowOf(socket);
        fromApp = new BufferedReader(new InputStreamReader(shadow.getOutputStreamSink(), DorretroCodec.charset));
        toApp = shadow.getInputStreamFeeder();
    }

    public Thread start() {
        Thread thread = new Thread(this, "flexbox-stand-in");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    @Override
    public void run() {
        try {
            String line;
            while ((line = fromApp.readLine()) != null) {
                String message = checksums ? DorretroCodec.decode(line) : line;
                if (message.equals("!CRCON")) {
                    checksums = true;
                    answer("!CRCON,OK");
                } else if (message.startsWith("!ACK,")) {
                    String command = message.substring(5);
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

    private void answer(String message) throws IOException {
        toApp.write(DorretroCodec.frame(DorretroCodec.toBytes(message), checksums, true));
        toApp.flush();
    }
}
