/*
 * Immutable bus message tagged "$SqDiag1" that keeps only the raw text, timestamp and sequence
 * number, all set once.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class SqDiag1Message extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber5;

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
    public SqDiag1Message(String message, DateTime timestamp, String sequenceNumber) {
        super(sequenceNumber, "$SqDiag1");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber5 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber5;
    }
}
