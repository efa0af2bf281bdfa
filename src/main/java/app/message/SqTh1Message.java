/*
 * Immutable bus message tagged "$SqTh1" that keeps only the raw text, timestamp and sequence
 * number, all set once.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class SqTh1Message extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber15;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * Message and timestamp must be non-null or the check throws; the sequence number may be null
     * and is stored twice.
     */
    public SqTh1Message(String message, DateTime timestamp, String sequenceNumber) {
        super(sequenceNumber, "$SqTh1");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber15 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber15;
    }
}
