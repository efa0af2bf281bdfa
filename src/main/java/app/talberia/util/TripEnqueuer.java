package app.talberia.util;

import android.content.Context;

import com.renravik.drivers.util.TaggedLogger;

import java.util.UUID;

import async.TaskScope;

import imagecache.ColorListReader;

import shared.Companion;

import support.StringUtils;
import support.ResultKt;

import channels.FlowProvider;
import channels.SendFailure;

import answers.AnswerOptions;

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
    public final FlowProvider channel;

    public TripEnqueuer(final Context context, final TaskScope coroutineScope) {
        this.log = new TaggedLogger("OtmTripParser");
        // Keeps the application context rather than the caller's, so a short-lived context is not
        // held by the queue.
        this.context = context.getApplicationContext();
        // Capacity Integer.MAX_VALUE makes the channel effectively unbounded, so trySend does not
        // fail for lack of room.
        this.channel = ResultKt.channel(Integer.MAX_VALUE, null, 6);
        // Starts the consumer in the given scope; the queue is drained only while that scope is
        // active.
        ColorListReader.launch(coroutineScope, null, 0, new TripSyncContinuation(this, null), 3);
    }

    /**
     * Enqueues the data under a new random ID. The method itself does not block; whether the
     * data could be enqueued is logged.
     *
     * @param data The data to enqueue.
     */
    public final void enqueue(final AnswerOptions data) {
        final UUID uuid = UUID.randomUUID();
        StringUtils.checkValueNotNull(uuid, "randomUUID(...)");
        final QueueEntry entry = new QueueEntry(uuid, data);
        // trySend returns at once; a SendFailure result means the entry was not queued and is
        // dropped after the warning.
        if (this.channel.trySend(entry) instanceof SendFailure) {
            TaggedLogger.warn(this.log, "failed to enqueue " + uuid);
        } else {
            this.log.traceWithData("successfully enqueued " + uuid, null);
        }
    }
}
