/*
 * Immutable bus message tagged "!BUFAM" that holds the raw text, timestamp, sequence number and an
 * integer count, all fixed at construction.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class BufAmMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber7;
    public final int count;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * Message and timestamp are null-checked before assignment. The count is kept unchanged, and
     * the sequence number, which may be null, goes to both the base field and sequenceNumber7.
     */
    public BufAmMessage(String message, DateTime timestamp, String sequenceNumber, int count) {
        super(sequenceNumber, "!BUFAM");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber7 = sequenceNumber;
        this.count = count;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber7;
    }
}
