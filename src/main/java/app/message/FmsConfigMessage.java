package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Configuration message tagged "$FMSConfig", carrying only text, timestamp and sequence number.
 */
public final class FmsConfigMessage extends BusMessage {

    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber23;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * message and timestamp must be non-null. sequenceNumber may be null or empty.
     */
    public FmsConfigMessage(String message, Timestamp timestamp, String sequenceNumber) {
        super(sequenceNumber, "$FMSConfig");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber23 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber23;
    }
}
