/*
 * Immutable bus message tagged "!CRCON" that keeps only the raw text, timestamp and sequence
 * number; getSequenceNumber returns the copy in sequenceNumber18.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class CrcOnMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber18;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * Message, timestamp and status must be non-null, or the constructor throws before any field
     * is set; a null sequence number is accepted and stored twice.
     */
    public CrcOnMessage(String message, DateTime timestamp, String sequenceNumber, String status) {
        super(sequenceNumber, "!CRCON");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        Intrinsics.checkNotNullParameter(status, "status");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber18 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber18;
    }
}
