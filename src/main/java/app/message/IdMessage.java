package app.message;

import org.joda.time.DateTime;

import kotlin.jvm.internal.Intrinsics;

/**
 * Record for an "$ID" message. Only the message, timestamp, sequenceNumber and serial are stored as
 * fields.
 */
public final class IdMessage extends BusMessage {
    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber;
    public final String serial;

    /**
     * id, type, connectionType, productType, version and serial must each be non-null, or
     * construction fails. After the checks only serial is kept in a field.
     */
    public IdMessage(String message, DateTime timestamp, String sequenceNumber, String id, String type, String connectionType, String productType, String version, String serial) {
        // The superclass receives the sequence number and the "$ID" tag.
        super(sequenceNumber, "$ID");
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.timestamp = timestamp;
        this.sequenceNumber = sequenceNumber;
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(connectionType, "connectionType");
        Intrinsics.checkNotNullParameter(productType, "productType");
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(serial, "serial");
        this.serial = serial;
    }

    @Override
    public DateTime getTimestamp() {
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
