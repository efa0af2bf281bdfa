/*
 * Immutable bus message tagged "$BTbuffer" that holds the raw text, timestamp, sequence number and
 * seven FmsValue slots, with its own equals, hashCode and toString. The constructor fills every
 * field once. equals and hashCode read the same ten fields in the same order, so two instances
 * that compare equal also hash alike, provided equal FmsValue references hash the same.
 */
package app.message;

import kotlin.jvm.internal.Intrinsics;
import org.joda.time.DateTime;

public final class BtBufferReplyMessage extends BusMessage {

    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber3;
    public final FmsValue fms1;
    public final FmsValue fms2;
    public final FmsValue fms3;
    public final FmsValue fms4;
    public final FmsValue fms8;
    public final FmsValue fms10;
    public final FmsValue fms12;

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * Only message and timestamp are null-checked; the sequence number and the seven FmsValue
     * arguments are stored exactly as given.
     */
    public BtBufferReplyMessage(String message, DateTime timestamp, String sequenceNumber, FmsValue fms1, FmsValue fms2, FmsValue fms3, FmsValue fms4, FmsValue fms8, FmsValue fms10, FmsValue fms12) {
        super(sequenceNumber, "$BTbuffer");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        sequenceNumber3 = sequenceNumber;
        this.fms1 = fms1;
        this.fms2 = fms2;
        this.fms3 = fms3;
        this.fms4 = fms4;
        this.fms8 = fms8;
        this.fms10 = fms10;
        this.fms12 = fms12;
    }

    @Override
    public final String getSequenceNumber() {
        return sequenceNumber3;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference returns true at once; null or any object that is not a
        // BtBufferReplyMessage returns false.
        if (this == other) return true;
        if (!(other instanceof BtBufferReplyMessage)) return false;

        BtBufferReplyMessage that = (BtBufferReplyMessage) other;

        // The two strings and the timestamp compare by value through Intrinsics.areEqual, which
        // treats two nulls as equal, while the FmsValue slots compare by reference with ==.
        return Intrinsics.areEqual(this.message, that.message)
                && Intrinsics.areEqual(this.timestamp, that.timestamp)
                && Intrinsics.areEqual(this.sequenceNumber3, that.sequenceNumber3)
                && this.fms1 == that.fms1
                && this.fms2 == that.fms2
                && this.fms3 == that.fms3
                && this.fms4 == that.fms4
                && this.fms8 == that.fms8
                && this.fms10 == that.fms10
                && this.fms12 == that.fms12;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with the usual 31 multiplier, and a null sequence number contributes 0.
        // For example, a message hash of 1 and a timestamp hash of 2 give 31*1+2 = 33 before the
        // next field is folded in.
        int result = message.hashCode();
        result = 31 * result + timestamp.hashCode();
        result = 31 * result + (sequenceNumber3 == null ? 0 : sequenceNumber3.hashCode());
        result = 31 * result + fms1.hashCode();
        result = 31 * result + fms2.hashCode();
        result = 31 * result + fms3.hashCode();
        result = 31 * result + fms4.hashCode();
        result = 31 * result + fms8.hashCode();
        result = 31 * result + fms10.hashCode();
        result = 31 * result + fms12.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Prints each field through its own toString, with sequenceNumber3 shown under the label
        // sequenceNumber.
        return "SqBTBufferReplyMessage(message=" + message +
                ", timestamp=" + timestamp +
                ", sequenceNumber=" + sequenceNumber3 +
                ", fms1=" + fms1 +
                ", fms2=" + fms2 +
                ", fms3=" + fms3 +
                ", fms4=" + fms4 +
                ", fms8=" + fms8 +
                ", fms10=" + fms10 +
                ", fms12=" + fms12 + ")";
    }
}
