/*
 * Immutable bus message tagged "$FMSTriggers" that keeps the raw text, timestamp and sequence
 * number, all set once in the constructor.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class FmsTriggersMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber24;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * Only message and timestamp are null-checked; none of the seven trigger strings is checked
     * for null.
     */
    public FmsTriggersMessage(String message, DateTime timestamp, String sequenceNumber, String trigger1, String trigger2, String trigger3, String trigger4, String trigger5, String trigger6, String trigger7) {
        super(sequenceNumber, "$FMSTriggers");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber24 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber24;
    }
}
