/*
 * Holds assignable static millisecond values built with TimeUnit (30 s, 10 s and one minute
 * twice), so a change applies to every later read; the private constructor prevents instances.
 */
package app.server.connect;

import java.util.concurrent.TimeUnit;

/**
 * Timings of the server link, in milliseconds: the socket's connect and read timeout during the
 * handshake, the wait for an acknowledgement (grown by attempt, capped), and the keep-alive round.
 */
public final class ConnectTimings {
    public static long socketTimeoutMs = TimeUnit.SECONDS.toMillis(30L);
    public static long retryIntervalMs = TimeUnit.SECONDS.toMillis(10L);
    public static long maxWaitMs = TimeUnit.MINUTES.toMillis(1L);
    public static long keepAliveIntervalMs = TimeUnit.MINUTES.toMillis(1L);

    private ConnectTimings() {
    }
}
