package app.message;

import sa.StringUtils;
import zk.Timestamp;

/**
 * Version report tagged "$BTVersion". startTime, major and minor are kept as given, with no range
 * check.
 */
public final class BtVersionMessage extends BusMessage {

    public final String message;
    public final Timestamp timestamp;
    public final String sequenceNumber6;
    public final long startTime;
    public final int major;
    public final int minor;
    public final String name;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * message, timestamp, name and pin must all be non-null. A null sequence number is allowed.
     */
    public BtVersionMessage(String message, Timestamp timestamp, String sequenceNumber, long startTime, int major, int minor, String name, String pin) {
        super(sequenceNumber, "$BTVersion");
        StringUtils.requireNotNull(message, "message");
        StringUtils.requireNotNull(timestamp, "timestamp");
        StringUtils.requireNotNull(name, "name");
        StringUtils.requireNotNull(pin, "pin");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber6 = sequenceNumber;
        this.startTime = startTime;
        this.major = major;
        this.minor = minor;
        this.name = name;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber6;
    }
}
