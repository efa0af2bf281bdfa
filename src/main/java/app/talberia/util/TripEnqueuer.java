package app.talberia.util;

import android.content.Context;

import com.renravik.drivers.util.TaggedLogger;

import java.util.UUID;

import com.google.gson.JsonObject;
import com.renravik.drivers.util.AppSettings;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.Channel;

/**
 * Queues trip data in a channel that is drained by a coroutine launched on construction.
 */
public final class TripEnqueuer {
    /**
     * Volatile so a published instance is seen by all threads.
     */
    public static volatile TripEnqueuer INSTANCE;

    public static final Companion Companion = new Companion();

    /**
     * The logger for this queue.
     */
    public final TaggedLogger log;

    /**
     * The application context.
     */
    public final Context context;

    /**
     * The channel actually implementing the queue, with unlimited capacity.
     */
    public final Channel<QueueEntry> channel;

    public TripEnqueuer(final Context context, final CoroutineScope coroutineScope) {
        this.log = new TaggedLogger("OtmTripParser");
        // Keeps the application context rather than the caller's, so a short-lived context is not
        // held by the queue.
        this.context = context.getApplicationContext();
        // Capacity Integer.MAX_VALUE makes the channel effectively unbounded, so trySend does not
        // fail for lack of room.
        this.channel = TripSyncContinuationKt.newTripChannel();
        // Starts the consumer in the given scope; the queue is drained only while that scope is
        // active.
        TripSyncContinuationKt.launchSync(this, coroutineScope);
    }

    /**
     * Enqueues the data under a new random ID. The method itself does not block; whether the
     * data could be enqueued is logged.
     *
     * @param data The data to enqueue.
     */
    public final void enqueue(final JsonObject data) {
        final UUID uuid = UUID.randomUUID();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID(...)");
        final QueueEntry entry = new QueueEntry(uuid, data);
        // trySend returns at once; a SendFailure result means the entry was not queued and is
        // dropped after the warning.
        if (!TripSyncContinuationKt.offer(this, entry)) {
            TaggedLogger.warn(this.log, "failed to enqueue " + uuid);
        } else {
            this.log.traceWithData("successfully enqueued " + uuid, null);
        }
    }

    /** Gives the shared queue, made on first use with the application's scope. */
    public static final class Companion {
        public static TripEnqueuer get(final Context context) {
            TripEnqueuer instance = INSTANCE;
            if (instance == null) {
                synchronized (Companion.class) {
                    instance = INSTANCE;
                    if (instance == null) {
                        instance = new TripEnqueuer(context, ((AppSettings) context.getApplicationContext()).applicationScope);
                        INSTANCE = instance;
                    }
                }
            }
            return instance;
        }
    }
}
