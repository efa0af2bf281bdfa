/*
 * Runs the Event Hub path end to end against a local HTTP back end. A message is enqueued by
 * calling the queue service's onHandleWork with an intent that carries it, which stores one row in
 * eventhub_queued_messages. Then the Event Hub service is started, and the test polls until the
 * back end has received a request with the message body and the queue is empty. The SAS key
 * preferences and a CONNECTED state are set before either service runs.
 */
package com.renravik.drivers.eventhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.feed.DataFeedType;

import backend.StandInBackend;

import com.google.gson.JsonObject;
import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.eventhub.model.EventHubMessage;
import com.renravik.drivers.server.model.ConnectionState;
import com.renravik.drivers.util.AppSettings;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/** A telemetry message is queued, then posted to the Event Hub and dropped from the queue on 201. */
@RunWith(RobolectricTestRunner.class)
public class EventHubTelemetryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls for up to 15 s and drains the main looper each round so posted work runs; the final
     * assert fails the test if time runs out.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private long queued() {
        // Counts queue rows straight from the table behind AppSettings.eventHubDao.
        return android.database.DatabaseUtils.queryNumEntries(AppSettings.eventHubDao.getDatabase(), "eventhub_queued_messages");
    }

    @Test
    public void queuedEtaIsPostedToTheEventHub() throws Exception {
        try (StandInBackend backend = StandInBackend.start()) {
            // The back end answers the messages path with 201 and an empty body.
            backend.answer("/eventhubfms/messages", 201, "application/json", new byte[0]);
            android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("PREF_AZURE_SAS_KEY_NAME", "send").putString("PREF_AZURE_SAS_KEY", "test-key").commit();
            // The static connection state is set directly, without going through any connectivity
            // callback.
            InternetService.connectionState = ConnectionState.CONNECTED;

            JsonObject eta = new JsonObject();
            eta.addProperty("destination", "Depot Zwolle");
            Intent work = new Intent("nl.filogic.drivers.service.action.ACTION_ENQUEUE_EVENTHUB_MESSAGE");
            work.putExtra("nl.filogic.driversextra.EXTRA_MESSAGE_CLASS", new EventHubMessage(context, DataFeedType.ETA, eta));
            // onHandleWork is called directly on the created service, so the enqueue is done
            // before the next line and the count can be checked at once.
            Robolectric.buildService(EventHubQueueService.class).create().get().onHandleWork(work);
            assertEquals(1, queued());

            ServiceController<EventHubService> hub = Robolectric.buildService(EventHubService.class).create().startCommand(0, 1);
            try {
                // The path is matched with endsWith, so any prefix the client puts before it is
                // accepted.
                waitFor(() -> backend.received().stream().anyMatch(r -> r.path.endsWith("eventhubfms/messages") && r.bodyText().contains("Depot Zwolle")));
                waitFor(() -> queued() == 0);
            } finally {
                // Runs even when a wait fails, before the back end is closed.
                hub.destroy();
            }
        }
    }
}
