package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Message tagged "!BUFON", carrying text, timestamp and sequence number.
 */
public final class BufOnMessage extends BusMessage {

    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber16;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * message, timestamp and status must be non-null. sequenceNumber may be null.
     */
    public BufOnMessage(String message, Timestamp timestamp, String sequenceNumber, String status) {
        super(sequenceNumber, "!BUFON");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(timestamp, "timestamp");
        StringUtils.requireNotNull(status, "status");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber16 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber16;
    }
}
