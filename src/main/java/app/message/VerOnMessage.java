package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Message tagged "!VERON", carrying only text, timestamp and sequence number.
 */
public final class VerOnMessage extends BusMessage {

    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber21;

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
    public VerOnMessage(String message, Timestamp timestamp, String sequenceNumber) {
        super(sequenceNumber, "!VERON");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber21 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber21;
    }
}
