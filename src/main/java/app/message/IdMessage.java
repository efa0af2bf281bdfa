package app.message;

import app.time.Timestamp;

import app.util.StringUtils;

/**
 * Record for an "$ID" message. Only the message, timestamp and sequenceNumber are stored as
 * fields.
 */
public final class IdMessage extends BusMessage {
    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber;

    /**
     * id, type, connectionType, productType, version and serial must each be non-null, or
     * construction fails. After the checks their values are not kept in any field.
     */
    public IdMessage(String message, Timestamp timestamp, String sequenceNumber, String id, String type, String connectionType, String productType, String version, String serial) {
        // The superclass receives the sequence number and the "$ID" tag.
        super(sequenceNumber, "$ID");
        StringUtils.checkNotNull(message, "message");
        this.message = message;
        StringUtils.checkNotNull(timestamp, "timestamp");
        this.timestamp = timestamp;
        this.sequenceNumber = sequenceNumber;
        StringUtils.checkNotNull(id, "id");
        StringUtils.checkNotNull(type, "type");
        StringUtils.checkNotNull(connectionType, "connectionType");
        StringUtils.checkNotNull(productType, "productType");
        StringUtils.checkNotNull(version, "version");
        StringUtils.checkNotNull(serial, "serial");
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
