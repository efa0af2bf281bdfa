package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Message tagged "!VERAM", carrying only text, timestamp and sequence number.
 */
public final class VeraMessage extends BusMessage {

    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber4;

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
    public VeraMessage(String message, Timestamp timestamp, String sequenceNumber) {
        super(sequenceNumber, "!VERAM");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber4 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber4;
    }
}
