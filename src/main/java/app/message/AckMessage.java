/*
 * Immutable bus message tagged "$ACK" that carries the raw message text, its timestamp, a sequence
 * number and an integer count, all set once in the constructor.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class AckMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    /**
     * Holds the same reference as the base sequenceNumber field, and it is what the
     * getSequenceNumber override returns.
     */
    public final String sequenceNumber2;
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
     * A null message or timestamp makes the Intrinsics check throw before any field is set; a null
     * sequence number is accepted.
     */
    public AckMessage(String message, DateTime timestamp, String sequenceNumber, int count) {
        super(sequenceNumber, "$ACK");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber2 = sequenceNumber;
        this.count = count;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber2;
    }
}
