/*
 * Untyped bus message that keeps only the raw text, timestamp and sequence number, passing an
 * empty tag to the base class.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class PlainMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber17;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * The sequence number comes before the timestamp here, unlike most sibling constructors.
     * Message and timestamp must be non-null.
     */
    public PlainMessage(String message, String sequenceNumber, DateTime timestamp) {
        super(sequenceNumber, "");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber17 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber17;
    }
}
