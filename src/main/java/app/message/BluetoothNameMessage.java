package app.message;

import app.time.Timestamp;

import app.util.StringUtils;

/**
 * Record for a "$BTname" message. The name argument is required but is not stored in a field.
 */
public final class BluetoothNameMessage extends BusMessage {
    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber;

    public BluetoothNameMessage(String message, Timestamp timestamp, String sequenceNumber, String name) {
        // The superclass receives the sequence number and the "$BTname" tag.
        super(sequenceNumber, "$BTname");
        StringUtils.checkNotNull(message, "message");
        this.message = message;
        StringUtils.checkNotNull(timestamp, "timestamp");
        this.timestamp = timestamp;
        this.sequenceNumber = sequenceNumber;
        // A null name fails construction, even though the name is not kept afterwards.
        StringUtils.checkNotNull(name, "name");
    }

    @Override
    public Timestamp getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String getSequenceNumber() {
        return this.sequenceNumber;
    }
}
