package app.message;

import app.cardauth.BaseMessage;

import app.time.Timestamp;

import app.util.StringUtils;

/**
 * Record for an "$S" status message that wraps a payload. The payload is not checked and may be
 * null.
 */
public final class StatusMessage extends BusMessage {
    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber;
    public final BaseMessage payload;

    public StatusMessage(String message, Timestamp timestamp, String sequenceNumber, BaseMessage payload) {
        // The superclass receives the sequence number and the "$S" tag.
        super(sequenceNumber, "$S");
        StringUtils.checkNotNull(message, "message");
        this.message = message;
        StringUtils.checkNotNull(timestamp, "timestamp");
        this.timestamp = timestamp;
        this.sequenceNumber = sequenceNumber;
        this.payload = payload;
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
