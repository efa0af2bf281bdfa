/*
 * Runs the login screen's trip preview against a local socket server. The preview activity reads
 * the server address and device identity from default shared preferences and sends a request line
 * naming the driver. Once the exchange ends, it replaces its content fragment with the stop list.
 * One test ends the exchange with the server's end marker; the other closes the socket before any
 * marker. The network work runs off the main thread, so waitFor polls a condition while draining
 * the main looper.
 */
package com.renravik.drivers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.renravik.drivers.server.standin.StandInSocketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.ui.StopsFragment;
import nl.filogic.drivers.R;

/** The login screen's trip preview: the driver's trips are asked from the server, then the stop list shows. */
@RunWith(RobolectricTestRunner.class)
public class TripPreviewTest {

    /**
     * Polls for up to 15 s. Each round drains the main looper's queued tasks, so results posted
     * back from the network thread get to run, then sleeps 50 ms. The final assertTrue checks the
     * condition again, so a timeout fails the test instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the trip preview of driver 1234 on a device linked to the stand-in server. */
    private static ActivityController<PreviewActivity> previewOfDriver1234(Context context, StandInSocketServer server) {
        // commit() writes synchronously, so these values are stored before setup() runs onCreate,
        // which reads the server host and port from them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_ip", server.host()).putString("pref_port", String.valueOf(server.port()))
                .putString("PREF_CURRENT_ACTIVATIONCODE", "TEST01").putString("PREF_IMEI", "356938035643809").commit();
        // The request line sent to the server must end with the driver number 1234 given in this
        // extra.
        Intent intent = new Intent(context, PreviewActivity.class).putExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", "1234");
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup();
    }

    @Test
    public void previewAsksTheServerAndShowsTheStops() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (StandInSocketServer server = new StandInSocketServer()) {
            ActivityController<PreviewActivity> controller = previewOfDriver1234(context, server);

            // received is filled from the server's side, so it is polled rather than read once.
            // Matching both prefix and suffix proves the request carried this driver.
            waitFor(() -> server.received.stream().anyMatch(line -> line.startsWith("$BPT") && line.endsWith(",1234")));
            server.send("#DO MSG=%END%");
            waitFor(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof StopsFragment);
            // The end marker arrives with no trips before it, so the stop list shows together with
            // the no-trips toast.
            assertEquals(context.getString(R.string.toast_trips_no_trips_available), ShadowToast.getTextOfLatestToast());
            controller.destroy();
        }
    }

    @Test
    public void serverClosingBeforeTheEndMarkerStillShowsTheStops() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (StandInSocketServer server = new StandInSocketServer()) {
            ActivityController<PreviewActivity> controller = previewOfDriver1234(context, server);

            waitFor(() -> server.received.stream().anyMatch(line -> line.startsWith("$BPT")));
            // The socket closes without the end marker being sent. The wait below fails if the
            // screen keeps waiting for a marker that never comes.
            server.close();
            waitFor(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof StopsFragment);
            controller.destroy();
        }
    }
}
