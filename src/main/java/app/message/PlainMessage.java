package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Untyped message with an empty type tag.
 */
public final class PlainMessage extends BusMessage {

    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber17;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * Argument order is message, sequenceNumber, timestamp, unlike most other types. message and
     * timestamp must be non-null.
     */
    public PlainMessage(String message, String sequenceNumber, Timestamp timestamp) {
        super(sequenceNumber, "");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber17 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber17;
    }
}
