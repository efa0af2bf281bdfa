/*
 * Immutable bus message tagged "TachoK," that keeps only the raw text, timestamp and sequence
 * number, all set once.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class TachoKMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber9;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * Only message and timestamp are null-checked; kFactor and the sequence number may be null.
     */
    public TachoKMessage(String message, DateTime timestamp, String sequenceNumber, String kFactor) {
        super(sequenceNumber, "TachoK,");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber9 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber9;
    }
}
