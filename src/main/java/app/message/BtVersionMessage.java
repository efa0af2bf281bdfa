/*
 * Immutable bus message tagged "$BTVersion" that carries the raw text, timestamp and sequence
 * number plus a start time, major and minor numbers and a name.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class BtVersionMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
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
    public final DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * Message, timestamp, name and pin must all be non-null, or the check throws before any field
     * is assigned; the sequence number may be null and the numbers are stored unchanged.
     */
    public BtVersionMessage(String message, DateTime timestamp, String sequenceNumber, long startTime, int major, int minor, String name, String pin) {
        super(sequenceNumber, "$BTVersion");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(pin, "pin");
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
