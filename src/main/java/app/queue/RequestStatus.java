/*
 * Seven states with explicit codes 0 to 6, which match their declaration order.
 */
package app.queue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * State of a queued API request, stored in api_queue.status as its code. A request with children
 * waits in AWAIT until they finish; a parent's state is derived from its children.
 */
public enum RequestStatus {
    QUEUED(0),
    AWAIT(1),
    PENDING(2),
    PROCESSING(3),
    SUCCESS(4),
    ERROR(5),
    TIME_OUT(6);

    /**
     * Built once, because values() copies its array on every call. The list is read-only: add or
     * set throws UnsupportedOperationException.
     */
    public static final List<RequestStatus> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final int code;

    RequestStatus(int code) {
        this.code = code;
    }
}
