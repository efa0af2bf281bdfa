/*
 * Immutable value record for an "$FMS2" bus message that holds vehicle identifiers and a date and
 * time split into integer parts, next to the message text, timestamp and sequence number. The
 * constructor passes the sequence number and "$FMS2" to BusMessage, null-checks message,
 * timestamp, vin and vrn, and stores each argument unchanged. equals, hashCode and toString each
 * cover all thirteen fields, so instances built from the same arguments can stand in for each
 * other as map keys and print identically.
 */
package app.message;

import org.joda.time.DateTime;

import kotlin.jvm.internal.Intrinsics;

public final class Fms2Message extends BusMessage implements TimedMessage {
    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber;
    public final String vin;
    public final String vrn;
    /**
     * The date, time and offset parts are kept as separate ints with no range check. Values such
     * as month 13 or seconds 75 are stored as given and are never derived from or checked against
     * timestamp.
     */
    public final int year;
    public final int month;
    public final int day;
    public final int hours;
    public final int minutes;
    public final int seconds;
    public final int localMinuteOffset;
    public final int localHourOffset;

    public Fms2Message(
            String message,
            DateTime timestamp,
            String sequenceNumber,
            String vin,
            String vrn,
            int year,
            int month,
            int day,
            int hours,
            int minutes,
            int seconds,
            int localMinuteOffset,
            int localHourOffset
    ) {
        super(sequenceNumber, "$FMS2");
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.timestamp = timestamp;
        // sequenceNumber is the only string here that may be null; equals and hashCode both allow
        // for it.
        this.sequenceNumber = sequenceNumber;
        Intrinsics.checkNotNullParameter(vin, "vin");
        this.vin = vin;
        Intrinsics.checkNotNullParameter(vrn, "vrn");
        this.vrn = vrn;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.localMinuteOffset = localMinuteOffset;
        this.localHourOffset = localHourOffset;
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

    /**
     * Checks identity, then type, then each field in declaration order, and stops at the first
     * mismatch. The string and timestamp fields use Intrinsics.areEqual, which treats two nulls as
     * equal. All the other fields are ints compared with !=.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Fms2Message)) {
            return false;
        }
        Fms2Message other = (Fms2Message) o;

        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timestamp, other.timestamp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sequenceNumber, other.sequenceNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vin, other.vin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.vrn, other.vrn)) {
            return false;
        }
        if (this.year != other.year) {
            return false;
        }
        if (this.month != other.month) {
            return false;
        }
        if (this.day != other.day) {
            return false;
        }
        if (this.hours != other.hours) {
            return false;
        }
        if (this.minutes != other.minutes) {
            return false;
        }
        if (this.seconds != other.seconds) {
            return false;
        }
        if (this.localMinuteOffset != other.localMinuteOffset) {
            return false;
        }
        return this.localHourOffset == other.localHourOffset;
    }

    /**
     * Folds the fields in the same order with the factor 31, adding ints directly. For example, a
     * running result of 1000 followed by year 7 becomes 1000 * 31 + 7 = 31007. Overflow wraps
     * silently; only agreement with equals matters. message, timestamp, vin and vrn skip a null
     * test because the constructor guarantees them.
     */
    @Override
    public int hashCode() {
        int result = this.message.hashCode();
        result = result * 31 + this.timestamp.hashCode();
        result = result * 31 + (this.sequenceNumber == null ? 0 : this.sequenceNumber.hashCode());
        result = result * 31 + this.vin.hashCode();
        result = result * 31 + this.vrn.hashCode();
        result = result * 31 + this.year;
        result = result * 31 + this.month;
        result = result * 31 + this.day;
        result = result * 31 + this.hours;
        result = result * 31 + this.minutes;
        result = result * 31 + this.seconds;
        result = result * 31 + this.localMinuteOffset;
        result = result * 31 + this.localHourOffset;
        return result;
    }

    /**
     * Prints every field as name=value. A null sequence number appears as "null", and strings are
     * not quoted or escaped.
     */
    @Override
    public String toString() {
        return "Fms2Message("
                + "message=" + this.message + ", "
                + "timestamp=" + this.timestamp + ", "
                + "sequenceNumber=" + this.sequenceNumber + ", "
                + "vin=" + this.vin + ", "
                + "vrn=" + this.vrn + ", "
                + "year=" + this.year + ", "
                + "month=" + this.month + ", "
                + "day=" + this.day + ", "
                + "hours=" + this.hours + ", "
                + "minutes=" + this.minutes + ", "
                + "seconds=" + this.seconds + ", "
                + "localMinuteOffset=" + this.localMinuteOffset + ", "
                + "localHourOffset=" + this.localHourOffset
                + ")";
    }
}
