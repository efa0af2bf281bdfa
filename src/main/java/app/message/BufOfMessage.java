package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Message tagged "!BUFOF", carrying text, timestamp and sequence number.
 */
public final class BufOfMessage extends BusMessage {

    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber12;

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
    public BufOfMessage(String message, Timestamp timestamp, String sequenceNumber, String status) {
        super(sequenceNumber, "!BUFOF");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(timestamp, "timestamp");
        StringUtils.requireNotNull(status, "status");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber12 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber12;
    }
}
