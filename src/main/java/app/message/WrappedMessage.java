package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Carries another message as its payload under an empty type tag.
 */
public final class WrappedMessage extends BusMessage {

    public final String message;
    public final String sequenceNumber8;
    public final Timestamp timestamp;
    public final BusMessage actualMessage;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * Unlike the other types, sequenceNumber is required here. timestamp is not checked and may be
     * null.
     */
    public WrappedMessage(String message, String sequenceNumber, Timestamp timestamp, BusMessage actualMessage) {
        super(sequenceNumber, "");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(sequenceNumber, "sequenceNumber");
        StringUtils.requireNotNull(actualMessage, "actualMessage");
        this.message = message;
        sequenceNumber8 = sequenceNumber;
        this.timestamp = timestamp;
        this.actualMessage = actualMessage;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber8;
    }

    /**
     * Always reports no sequence number, even though one is stored and returned by
     * getSequenceNumber.
     */
    @Override
    public final boolean hasSequenceNumber() {
        return false;
    }

    public final BusMessage getActualMessage() {
        return actualMessage;
    }
}
