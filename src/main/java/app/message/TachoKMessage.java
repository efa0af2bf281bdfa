package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Message tagged "TachoK,", and the trailing comma is part of the tag.
 */
public final class TachoKMessage extends BusMessage {

    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber9;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * Only message and timestamp are checked and must be non-null. sequenceNumber may be null.
     */
    public TachoKMessage(String message, Timestamp timestamp, String sequenceNumber, ActivationCharterBinding activationCharterBinding) {
        super(sequenceNumber, "TachoK,");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber9 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber9;
    }
}
