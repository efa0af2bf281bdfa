package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Diagnostic message tagged "$SqDiag1", carrying only text, timestamp and sequence number.
 */
public final class SqDiag1Message extends BusMessage {

    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber5;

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
    public SqDiag1Message(String message, Timestamp timestamp, String sequenceNumber) {
        super(sequenceNumber, "$SqDiag1");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber5 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber5;
    }
}
