/*
 * Holds three fixed millisecond durations, set once in the static initializer: 600000 (10
 * minutes), 30000 (30 seconds) and 300000 (5 minutes).
 */
package app.server.connect;

import java.util.concurrent.TimeUnit;

public abstract class Timeouts {

    public static final long idleTimeoutMillis;

    public static final long requestTimeoutMillis;

    public static final long retryDelayMillis;

    static {
        idleTimeoutMillis = TimeUnit.MINUTES.toMillis(10L);
        requestTimeoutMillis = TimeUnit.SECONDS.toMillis(30L);
        retryDelayMillis = TimeUnit.MINUTES.toMillis(5L);
    }
}
