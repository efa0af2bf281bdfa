package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Message tagged "!DIROF", carrying text, timestamp and sequence number.
 */
public final class DirOfMessage extends BusMessage {

    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber14;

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
    public DirOfMessage(String message, Timestamp timestamp, String sequenceNumber, String status) {
        super(sequenceNumber, "!DIROF");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(timestamp, "timestamp");
        StringUtils.requireNotNull(status, "status");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber14 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber14;
    }
}
