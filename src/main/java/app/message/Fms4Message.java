/*
 * Immutable value record for an "$FMS4" bus message that carries fourteen driving statistics
 * (durations, counts and fuel amounts) next to the message text, timestamp and sequence number.
 * The constructor passes the sequence number and "$FMS4" to BusMessage, null-checks message and
 * timestamp, and stores every value unchanged. withMetrics builds a new record that keeps the
 * identifying fields of an existing one and replaces all fourteen statistics. equals, hashCode and
 * toString cover all seventeen fields, and each statistic also has a getter.
 */
package app.message;

import org.joda.time.DateTime;

import kotlin.jvm.internal.Intrinsics;

public final class Fms4Message extends BusMessage implements TimedMessage {
    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber;
    /**
     * Most statistics are ints, but fuelUsedDuringIdle, fuelUsedDuringPto and
     * durationSpeedAboveThreshold are doubles. Those three are compared with Double.compare and
     * hashed by bit folding. No field is range-checked, so negative counts are stored as given.
     */
    public final int durationDriving;
    public final int durationCruiseActive;
    public final int totalIdlingTime;
    public final double fuelUsedDuringIdle;
    public final int totalDurationPto;
    public final double fuelUsedDuringPto;
    public final int totalBrakeCount;
    public final int totalBrakeAboveThresholdCount;
    public final int totalClutchPresses;
    public final int durationIdleAboveThreshold;
    public final int durationEngineTorqueAboveThreshold;
    public final double durationSpeedAboveThreshold;
    public final int durationRpmAboveThreshold;
    public final int durationOfAccelerationAboveThreshold;

    public Fms4Message(
            String message,
            DateTime timestamp,
            String sequenceNumber,
            int durationDriving,
            int durationCruiseActive,
            int totalIdlingTime,
            double fuelUsedDuringIdle,
            int totalDurationPto,
            double fuelUsedDuringPto,
            int totalBrakeCount,
            int totalBrakeAboveThresholdCount,
            int totalClutchPresses,
            int durationIdleAboveThreshold,
            int durationEngineTorqueAboveThreshold,
            double durationSpeedAboveThreshold,
            int durationRpmAboveThreshold,
            int durationOfAccelerationAboveThreshold
    ) {
        // Java requires super to run first, so BusMessage receives the sequence number before
        // message or timestamp are null-checked.
        super(sequenceNumber, "$FMS4");
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.timestamp = timestamp;
        // sequenceNumber is stored without a null check and may be null.
        this.sequenceNumber = sequenceNumber;
        this.durationDriving = durationDriving;
        this.durationCruiseActive = durationCruiseActive;
        this.totalIdlingTime = totalIdlingTime;
        this.fuelUsedDuringIdle = fuelUsedDuringIdle;
        this.totalDurationPto = totalDurationPto;
        this.fuelUsedDuringPto = fuelUsedDuringPto;
        this.totalBrakeCount = totalBrakeCount;
        this.totalBrakeAboveThresholdCount = totalBrakeAboveThresholdCount;
        this.totalClutchPresses = totalClutchPresses;
        this.durationIdleAboveThreshold = durationIdleAboveThreshold;
        this.durationEngineTorqueAboveThreshold = durationEngineTorqueAboveThreshold;
        this.durationSpeedAboveThreshold = durationSpeedAboveThreshold;
        this.durationRpmAboveThreshold = durationRpmAboveThreshold;
        this.durationOfAccelerationAboveThreshold = durationOfAccelerationAboveThreshold;
    }

    /**
     * Takes message, timestamp and sequenceNumber from original and every statistic from the
     * arguments. None of original's statistics carry over, so each must be passed again even if
     * unchanged; original itself is not modified. For example, to raise totalBrakeCount from 40 to
     * 41, pass 41 for that parameter and original's current values for the other thirteen. Passing
     * 0 for those would reset them. A null original throws NullPointerException at the first field
     * read.
     */
    public static Fms4Message withMetrics(
            Fms4Message original,
            int durationDriving,
            int durationCruiseActive,
            int totalIdlingTime,
            double fuelUsedDuringIdle,
            int totalDurationPto,
            double fuelUsedDuringPto,
            int totalBrakeCount,
            int totalBrakeAboveThresholdCount,
            int totalClutchPresses,
            int durationIdleAboveThreshold,
            int durationEngineTorqueAboveThreshold,
            double durationSpeedAboveThreshold,
            int durationRpmAboveThreshold,
            int durationOfAccelerationAboveThreshold
    ) {
        String message = original.message;
        DateTime timestamp = original.timestamp;
        String sequenceNumber = original.sequenceNumber;

        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");

        // Arguments follow the constructor's parameter order. Several neighbouring parameters
        // share a type, such as totalBrakeCount, totalBrakeAboveThresholdCount and
        // totalClutchPresses, so a swap would still compile and would quietly mislabel values.
        return new Fms4Message(
                message,
                timestamp,
                sequenceNumber,
                durationDriving,
                durationCruiseActive,
                totalIdlingTime,
                fuelUsedDuringIdle,
                totalDurationPto,
                fuelUsedDuringPto,
                totalBrakeCount,
                totalBrakeAboveThresholdCount,
                totalClutchPresses,
                durationIdleAboveThreshold,
                durationEngineTorqueAboveThreshold,
                durationSpeedAboveThreshold,
                durationRpmAboveThreshold,
                durationOfAccelerationAboveThreshold
        );
    }

    /**
     * The three overrides return the stored identifying fields and serve both BusMessage and
     * TimedMessage.
     */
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
     * Tests identity, then type (instanceof also rejects null), then every field in declaration
     * order, and returns false at the first mismatch. Strings and the timestamp use the null-safe
     * Intrinsics.areEqual; ints use !=.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Fms4Message)) {
            return false;
        }
        Fms4Message other = (Fms4Message) o;

        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timestamp, other.timestamp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sequenceNumber, other.sequenceNumber)) {
            return false;
        }
        if (this.durationDriving != other.durationDriving) {
            return false;
        }
        if (this.durationCruiseActive != other.durationCruiseActive) {
            return false;
        }
        if (this.totalIdlingTime != other.totalIdlingTime) {
            return false;
        }
        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
        // This keeps equals in line with the bit patterns that hashCode reads.
        if (Double.compare(this.fuelUsedDuringIdle, other.fuelUsedDuringIdle) != 0) {
            return false;
        }
        if (this.totalDurationPto != other.totalDurationPto) {
            return false;
        }
        if (Double.compare(this.fuelUsedDuringPto, other.fuelUsedDuringPto) != 0) {
            return false;
        }
        if (this.totalBrakeCount != other.totalBrakeCount) {
            return false;
        }
        if (this.totalBrakeAboveThresholdCount != other.totalBrakeAboveThresholdCount) {
            return false;
        }
        if (this.totalClutchPresses != other.totalClutchPresses) {
            return false;
        }
        if (this.durationIdleAboveThreshold != other.durationIdleAboveThreshold) {
            return false;
        }
        if (this.durationEngineTorqueAboveThreshold != other.durationEngineTorqueAboveThreshold) {
            return false;
        }
        if (Double.compare(this.durationSpeedAboveThreshold, other.durationSpeedAboveThreshold) != 0) {
            return false;
        }
        if (this.durationRpmAboveThreshold != other.durationRpmAboveThreshold) {
            return false;
        }
        // The last comparison's result is returned directly, so true is reached only after all
        // seventeen fields match.
        return this.durationOfAccelerationAboveThreshold == other.durationOfAccelerationAboveThreshold;
    }

    /**
     * Each statistic's getter returns the same stored value as its public field, with no
     * recomputation, so the getter and the field can be used interchangeably.
     */
    public int getDurationCruiseActive() {
        return durationCruiseActive;
    }

    public int getDurationDriving() {
        return durationDriving;
    }

    public int getDurationEngineTorqueAboveThreshold() {
        return durationEngineTorqueAboveThreshold;
    }

    public int getDurationIdleAboveThreshold() {
        return durationIdleAboveThreshold;
    }

    public int getDurationOfAccelerationAboveThreshold() {
        return durationOfAccelerationAboveThreshold;
    }

    public int getDurationRpmAboveThreshold() {
        return durationRpmAboveThreshold;
    }

    public double getDurationSpeedAboveThreshold() {
        return durationSpeedAboveThreshold;
    }

    public double getFuelUsedDuringIdle() {
        return fuelUsedDuringIdle;
    }

    public double getFuelUsedDuringPto() {
        return fuelUsedDuringPto;
    }

    public int getTotalBrakeAboveThresholdCount() {
        return totalBrakeAboveThresholdCount;
    }

    public int getTotalBrakeCount() {
        return totalBrakeCount;
    }

    public int getTotalClutchPresses() {
        return totalClutchPresses;
    }

    public int getTotalDurationPto() {
        return totalDurationPto;
    }

    public int getTotalIdlingTime() {
        return totalIdlingTime;
    }

    /**
     * Combines the fields in declaration order with the factor 31 and lets int overflow wrap.
     * message and timestamp are hashed without a null test because the constructor guarantees
     * them; a null sequenceNumber contributes 0. Ints are added directly: a running result of 10
     * followed by durationDriving 300 gives 10 * 31 + 300 = 610.
     */
    @Override
    public int hashCode() {
        int result = this.message.hashCode();
        result = result * 31 + this.timestamp.hashCode();
        result = result * 31 + (this.sequenceNumber == null ? 0 : this.sequenceNumber.hashCode());
        result = result * 31 + this.durationDriving;
        result = result * 31 + this.durationCruiseActive;
        result = result * 31 + this.totalIdlingTime;

        // A double is reduced to an int by XOR-ing the high 32 bits of its IEEE 754 bit pattern
        // into the low 32 bits and casting. For fuelUsedDuringIdle 2.0 the bits are
        // 0x4000000000000000, and the fold yields 0x40000000, so 1073741824 is added after the
        // multiply.
        final long fuelUsedDuringIdleBits = Double.doubleToLongBits(this.fuelUsedDuringIdle);
        result = result * 31 + (int) (fuelUsedDuringIdleBits ^ (fuelUsedDuringIdleBits >>> 32));

        result = result * 31 + this.totalDurationPto;

        final long fuelUsedDuringPtoBits = Double.doubleToLongBits(this.fuelUsedDuringPto);
        result = result * 31 + (int) (fuelUsedDuringPtoBits ^ (fuelUsedDuringPtoBits >>> 32));
        result = result * 31 + this.totalBrakeCount;
        result = result * 31 + this.totalBrakeAboveThresholdCount;
        result = result * 31 + this.totalClutchPresses;
        result = result * 31 + this.durationIdleAboveThreshold;
        result = result * 31 + this.durationEngineTorqueAboveThreshold;

        final long durationSpeedAboveThresholdBits = Double.doubleToLongBits(this.durationSpeedAboveThreshold);
        result = result * 31 + (int) (durationSpeedAboveThresholdBits ^ (durationSpeedAboveThresholdBits >>> 32));
        result = result * 31 + this.durationRpmAboveThreshold;
        result = result * 31 + this.durationOfAccelerationAboveThreshold;
        return result;
    }

    /**
     * Lists every field as name=value in declaration order. A null sequenceNumber prints as
     * "null", and strings are neither quoted nor escaped.
     */
    @Override
    public String toString() {
        return "Fms4Message("
                + "message=" + this.message + ", "
                + "timestamp=" + this.timestamp + ", "
                + "sequenceNumber=" + this.sequenceNumber + ", "
                + "durationDriving=" + this.durationDriving + ", "
                + "durationCruiseActive=" + this.durationCruiseActive + ", "
                + "totalIdlingTime=" + this.totalIdlingTime + ", "
                + "fuelUsedDuringIdle=" + this.fuelUsedDuringIdle + ", "
                + "totalDurationPto=" + this.totalDurationPto + ", "
                + "fuelUsedDuringPto=" + this.fuelUsedDuringPto + ", "
                + "totalBrakeCount=" + this.totalBrakeCount + ", "
                + "totalBrakeAboveThresholdCount=" + this.totalBrakeAboveThresholdCount + ", "
                + "totalClutchPresses=" + this.totalClutchPresses + ", "
                + "durationIdleAboveThreshold=" + this.durationIdleAboveThreshold + ", "
                + "durationEngineTorqueAboveThreshold=" + this.durationEngineTorqueAboveThreshold + ", "
                + "durationSpeedAboveThreshold=" + this.durationSpeedAboveThreshold + ", "
                + "durationRpmAboveThreshold=" + this.durationRpmAboveThreshold + ", "
                + "durationOfAccelerationAboveThreshold=" + this.durationOfAccelerationAboveThreshold
                + ")";
    }
}
