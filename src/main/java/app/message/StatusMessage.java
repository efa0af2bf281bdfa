/*
 * Immutable record for a "$S" bus message that wraps a BaseMessage payload along with the message
 * text, timestamp and sequence number. Only message and timestamp are null-checked, and the
 * getters return the stored fields.
 */
package app.message;

import app.cardauth.BaseMessage;

import org.joda.time.DateTime;

import kotlin.jvm.internal.Intrinsics;

public final class StatusMessage extends BusMessage {
    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber;
    public final BaseMessage payload;

    public StatusMessage(String message, DateTime timestamp, String sequenceNumber, BaseMessage payload) {
        super(sequenceNumber, "$S");
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.timestamp = timestamp;
        this.sequenceNumber = sequenceNumber;
        // payload is stored by reference with no null check, so code reading it must allow for a
        // null payload.
        this.payload = payload;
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
