/*
 * Runs ServerService against a StandInSocketServer and checks which lines reach it. linkTo writes
 * the host, port and activation code the link reads, marks InternetService as connected and makes
 * sure a FirebaseApp exists. Only then is a message queued and the service created and started.
 * waitFor polls with the main looper idled until a line matching the check arrives, and fails
 * after 15 s.
 */
package com.renravik.drivers.server;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.dao.QueueDao;
import com.renravik.drivers.server.model.ConnectionState;
import com.renravik.drivers.server.standin.StandInSocketServer;
import com.renravik.drivers.util.PreferencesUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/** The server link and its outgoing queue: ServerService connects to the socket server and sends what is queued. */
@RunWith(RobolectricTestRunner.class)
public class ServerLinkTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so that tearDown can destroy the service even when a wait fails.
     */
    private ServiceController<ServerService> controller;

    /**
     * Static and package-visible, so other tests in the package can call it. The closing
     * assertTrue checks the condition once more after the loop, so a result that arrives at the
     * deadline still passes.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Points the link at the stand-in server, as a connected, activated device. */
    private void linkTo(StandInSocketServer server) {
        // the link reads these through PreferencesUtil, which keeps the preferences it was first given
        PreferencesUtil.getPreferences(context).edit()
                .putString("pref_ip", server.host())
                .putString("pref_port", String.valueOf(server.port()))
                .putString("PREF_CURRENT_ACTIVATIONCODE", "TEST01")
                .commit();
        // Set directly, so the link sees the network as up without any connectivity change.
        InternetService.connectionState = ConnectionState.CONNECTED;
        // Firebase's startup provider does this on a device; the read thread reports to Crashlytics.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test").build());
        }
    }

    @Test
    public void queuedLineGoesOutOverTheSocket() throws Exception {
        try (StandInSocketServer server = new StandInSocketServer()) {
            linkTo(server);

            // The message is queued before the service exists, so the service has to pick it up
            // from the queue.
            ServerQueueService.sendCommandoMessage(context, "hello from the cab");
            controller = Robolectric.buildService(ServerService.class).create().startCommand(0, 1);

            // The link's own $APP line is awaited first, then the queued text.
            waitFor(() -> server.received.stream().anyMatch(line -> line.startsWith("$APP")));
            waitFor(() -> server.received.stream().anyMatch(line -> line.contains("hello from the cab")));
        }
    }

    @Test
    public void emptyRowAheadInTheQueueDoesNotCostTheOlderLine() throws Exception {
        try (StandInSocketServer server = new StandInSocketServer()) {
            linkTo(server);

            ServerQueueService.sendCommandoMessage(context, "second line from the cab");
            // The 5 ms pause gives the row queued next a later creation time than this message.
            Thread.sleep(5);
            // a newer row of higher priority whose body is empty
            QueueDao.getInstance(context).enqueueMessage(context, "", ServerQueueService.TYPE_MESSAGE, 1);
            controller = Robolectric.buildService(ServerService.class).create().startCommand(0, 1);

            waitFor(() -> server.received.stream().anyMatch(line -> line.contains("second line from the cab")));
        }
    }
}
