/*
 * Abstract bus message tagged "TachoTimes" that stores the raw text, timestamp and sequence number
 * behind final getters, so subclasses such as TachoTimesReply add only a constructor.
 */
package app.message;

import org.joda.time.DateTime;

public abstract class TachoTimesMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber11;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * Assigns all three arguments directly; no Intrinsics null check runs here.
     */
    public TachoTimesMessage(String message, DateTime timestamp, String sequenceNumber) {
        super(sequenceNumber, "TachoTimes");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber11 = sequenceNumber;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber11;
    }
}
