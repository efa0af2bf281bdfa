/*
 * Immutable bus message tagged "!VERAM" that keeps only the raw text, timestamp and sequence
 * number, all set once.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class VeraMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber4;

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
    public VeraMessage(String message, DateTime timestamp, String sequenceNumber) {
        super(sequenceNumber, "!VERAM");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber4 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber4;
    }
}
