package app.transport;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import callbacks.DetailImageCallback;

import binder.AgrBinder;

import intents.PendingIntentParcel;

import reporting.CrashReporter;

import tracing.StatsTracer;

/**
 * Keeps the parts one transport needs: executor, framer, codec, keep-alive settings and stats
 * tracer.
 */
public final class TransportImpl implements Transport {
    public static final Logger LOGGER = Logger.getLogger(DetailImageCallback.class.getName());
    public final Executor executor;
    public final AgrBinder framer;
    public final PendingIntentParcel codec;
    public final CrashReporter keepAlive;
    public final StatsTracer statsTracer;

    public TransportImpl(
            Executor executor, AgrBinder framer, PendingIntentParcel codec, CrashReporter keepAliveTimeNanos,
            StatsTracer statsTracer) {

        this.executor = executor;
        this.framer = framer;
        this.codec = codec;
        this.keepAlive = keepAliveTimeNanos;
        this.statsTracer = statsTracer;
    }
}
