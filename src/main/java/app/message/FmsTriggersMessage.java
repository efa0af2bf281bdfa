package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Trigger message tagged "$FMSTriggers", carrying text, timestamp and sequence number.
 */
public final class FmsTriggersMessage extends BusMessage {

    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber24;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * Only message and timestamp are checked. The seven trigger arguments may be null.
     */
    public FmsTriggersMessage(String message, Timestamp timestamp, String sequenceNumber, CollectionJoiner trigger1, CollectionJoiner trigger2, CollectionJoiner trigger3, CollectionJoiner trigger4, CollectionJoiner trigger5, CollectionJoiner trigger6, CollectionJoiner trigger7) {
        super(sequenceNumber, "$FMSTriggers");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber24 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber24;
    }
}
