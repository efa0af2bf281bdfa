/*
 * Immutable record for a "$BTname" bus message. The constructor hands the sequence number and that
 * constant to BusMessage, then rejects a null message, timestamp or name. The three getters return
 * the stored fields.
 */
package app.message;

import org.joda.time.DateTime;

import kotlin.jvm.internal.Intrinsics;

public final class BluetoothNameMessage extends BusMessage {
    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber;

    public BluetoothNameMessage(String message, DateTime timestamp, String sequenceNumber, String name) {
        super(sequenceNumber, "$BTname");
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.timestamp = timestamp;
        // sequenceNumber gets no null check, so it may be null here.
        this.sequenceNumber = sequenceNumber;
        Intrinsics.checkNotNullParameter(name, "name");
    }

    @Override
    public DateTime getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String getSequenceNumber() {
        return this.sequenceNumber;
    }
}
