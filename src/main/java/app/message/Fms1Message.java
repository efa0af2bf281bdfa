/*
 * Immutable value record for an "$FMS1" bus message that carries vehicle readings as plain numbers
 * and flags, next to the message text, timestamp and sequence number. The constructor passes the
 * sequence number and "$FMS1" to BusMessage, null-checks message and timestamp, and stores every
 * argument unchanged. Because all fields are final, withTotalEngineHours builds a new copy with
 * that one reading replaced. equals, hashCode and toString all cover the same fields, so two
 * instances built from the same arguments compare equal, hash alike and print alike, which lets
 * the record serve as a map key or set element.
 */
package app.message;

import org.joda.time.DateTime;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implementing TimedMessage lets code that handles timed messages read the timestamp, message and
 * sequence number without knowing the FMS1 field layout.
 */
public final class Fms1Message extends BusMessage implements TimedMessage {
    /**
     * message and timestamp are never null once constructed. sequenceNumber is not checked and may
     * be null, and hashCode allows for that.
     */
    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber;
    /**
     * The readings are stored exactly as given, with no range, sign or NaN check. equals and
     * hashCode treat NaN as equal to itself.
     */
    public final double odometer;
    public final double totalFuelUsed;
    public final double totalEngineHours;
    public final double actualVehicleSpeed;
    public final double actualEngineSpeed;
    public final double actualEngineTorque;
    public final boolean kickDownSwitch;
    public final double acceleratorPedalPosition;
    public final boolean brakeSwitch;
    public final boolean clutchSwitch;
    public final boolean cruiseActive;
    /**
     * ptoActive is an int rather than a flag, so equals compares it with != and hashCode adds it
     * as is, without bit folding.
     */
    public final int ptoActive;
    public final double fuelLevel;
    public final double engineTemperature;
    public final double turboPressure;
    public final double axleWeight0;
    public final double axleWeight1;
    public final double axleWeight2;
    public final double axleWeight3;
    public final double serviceDistance;

    public Fms1Message(
            String message,
            DateTime timestamp,
            String sequenceNumber,
            double odometer,
            double totalFuelUsed,
            double totalEngineHours,
            double actualVehicleSpeed,
            double actualEngineSpeed,
            double actualEngineTorque,
            boolean kickDownSwitch,
            double acceleratorPedalPosition,
            boolean brakeSwitch,
            boolean clutchSwitch,
            boolean cruiseActive,
            int ptoActive,
            double fuelLevel,
            double engineTemperature,
            double turboPressure,
            double axleWeight0,
            double axleWeight1,
            double axleWeight2,
            double axleWeight3,
            double serviceDistance
    ) {
        // Java requires super to run first, so BusMessage receives the sequence number before the
        // checks below can reject message or timestamp.
        super(sequenceNumber, "$FMS1");
        // Each check throws at once on a null argument, so construction fails before that field is
        // stored.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.timestamp = timestamp;
        // A null sequence number is stored here without complaint and later prints as "null" in
        // toString.
        this.sequenceNumber = sequenceNumber;
        this.odometer = odometer;
        this.totalFuelUsed = totalFuelUsed;
        this.totalEngineHours = totalEngineHours;
        this.actualVehicleSpeed = actualVehicleSpeed;
        this.actualEngineSpeed = actualEngineSpeed;
        this.actualEngineTorque = actualEngineTorque;
        this.kickDownSwitch = kickDownSwitch;
        this.acceleratorPedalPosition = acceleratorPedalPosition;
        this.brakeSwitch = brakeSwitch;
        this.clutchSwitch = clutchSwitch;
        this.cruiseActive = cruiseActive;
        this.ptoActive = ptoActive;
        this.fuelLevel = fuelLevel;
        this.engineTemperature = engineTemperature;
        this.turboPressure = turboPressure;
        this.axleWeight0 = axleWeight0;
        this.axleWeight1 = axleWeight1;
        this.axleWeight2 = axleWeight2;
        this.axleWeight3 = axleWeight3;
        this.serviceDistance = serviceDistance;
    }

    /**
     * Copies every field of original into locals and builds a new record that differs only in
     * totalEngineHours; original itself is not changed. For example, if original.totalEngineHours
     * is 1200.0, passing 1250.5 returns a record whose getTotalEngineHours() is 1250.5 and which
     * is not equal to original. Passing 1200.0 returns a distinct instance that is equal to
     * original. A null original throws NullPointerException at the first field read.
     */
    public static Fms1Message withTotalEngineHours(Fms1Message original, double totalEngineHours) {
        String message = original.message;
        DateTime timestamp = original.timestamp;
        String sequenceNumber = original.sequenceNumber;
        double odometer = original.odometer;
        double totalFuelUsed = original.totalFuelUsed;
        double actualVehicleSpeed = original.actualVehicleSpeed;
        double actualEngineSpeed = original.actualEngineSpeed;
        double actualEngineTorque = original.actualEngineTorque;
        boolean kickDownSwitch = original.kickDownSwitch;
        double acceleratorPedalPosition = original.acceleratorPedalPosition;
        boolean brakeSwitch = original.brakeSwitch;
        boolean clutchSwitch = original.clutchSwitch;
        boolean cruiseActive = original.cruiseActive;
        int ptoActive = original.ptoActive;
        double fuelLevel = original.fuelLevel;
        double engineTemperature = original.engineTemperature;
        double turboPressure = original.turboPressure;
        double axleWeight0 = original.axleWeight0;
        double axleWeight1 = original.axleWeight1;
        double axleWeight2 = original.axleWeight2;
        double axleWeight3 = original.axleWeight3;
        double serviceDistance = original.serviceDistance;

        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");

        // The argument order must match the constructor's parameter list exactly. Most of the
        // parameters are doubles, so swapping two of them would still compile and would quietly
        // mix up readings.
        return new Fms1Message(
                message,
                timestamp,
                sequenceNumber,
                odometer,
                totalFuelUsed,
                totalEngineHours,
                actualVehicleSpeed,
                actualEngineSpeed,
                actualEngineTorque,
                kickDownSwitch,
                acceleratorPedalPosition,
                brakeSwitch,
                clutchSwitch,
                cruiseActive,
                ptoActive,
                fuelLevel,
                engineTemperature,
                turboPressure,
                axleWeight0,
                axleWeight1,
                axleWeight2,
                axleWeight3,
                serviceDistance
        );
    }

    /**
     * getTimestamp, getMessage and getSequenceNumber return the stored fields and serve both
     * BusMessage and TimedMessage.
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
     * Compares the fields one by one and returns false at the first difference. Strings and the
     * timestamp go through Intrinsics.areEqual, which is null-safe, so two null sequence numbers
     * count as equal. Doubles use Double.compare rather than ==: NaN equals NaN, but 0.0 and -0.0
     * differ, which matches the bit patterns that hashCode uses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false without a separate
        // check.
        if (!(o instanceof Fms1Message)) {
            return false;
        }
        Fms1Message other = (Fms1Message) o;

        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timestamp, other.timestamp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sequenceNumber, other.sequenceNumber)) {
            return false;
        }
        if (Double.compare(this.odometer, other.odometer) != 0) {
            return false;
        }
        if (Double.compare(this.totalFuelUsed, other.totalFuelUsed) != 0) {
            return false;
        }
        if (Double.compare(this.totalEngineHours, other.totalEngineHours) != 0) {
            return false;
        }
        if (Double.compare(this.actualVehicleSpeed, other.actualVehicleSpeed) != 0) {
            return false;
        }
        if (Double.compare(this.actualEngineSpeed, other.actualEngineSpeed) != 0) {
            return false;
        }
        if (Double.compare(this.actualEngineTorque, other.actualEngineTorque) != 0) {
            return false;
        }
        // Boolean and int fields can use != directly because they have no NaN or signed-zero
        // cases.
        if (this.kickDownSwitch != other.kickDownSwitch) {
            return false;
        }
        if (Double.compare(this.acceleratorPedalPosition, other.acceleratorPedalPosition) != 0) {
            return false;
        }
        if (this.brakeSwitch != other.brakeSwitch) {
            return false;
        }
        if (this.clutchSwitch != other.clutchSwitch) {
            return false;
        }
        if (this.cruiseActive != other.cruiseActive) {
            return false;
        }
        if (this.ptoActive != other.ptoActive) {
            return false;
        }
        if (Double.compare(this.fuelLevel, other.fuelLevel) != 0) {
            return false;
        }
        if (Double.compare(this.engineTemperature, other.engineTemperature) != 0) {
            return false;
        }
        if (Double.compare(this.turboPressure, other.turboPressure) != 0) {
            return false;
        }
        if (Double.compare(this.axleWeight0, other.axleWeight0) != 0) {
            return false;
        }
        if (Double.compare(this.axleWeight1, other.axleWeight1) != 0) {
            return false;
        }
        if (Double.compare(this.axleWeight2, other.axleWeight2) != 0) {
            return false;
        }
        if (Double.compare(this.axleWeight3, other.axleWeight3) != 0) {
            return false;
        }
        return Double.compare(this.serviceDistance, other.serviceDistance) == 0;
    }

    /**
     * Returns the same stored value as the public totalEngineHours field, so the getter and the
     * field can be used interchangeably.
     */
    public double getTotalEngineHours() {
        return totalEngineHours;
    }

    /**
     * Combines the fields in declaration order with the multiply-by-31 scheme; int overflow wraps
     * silently. Equal records yield equal hashes because each double is hashed from the same bits
     * that Double.compare checks. message and timestamp are hashed without a null test because the
     * constructor guarantees them, while a null sequenceNumber adds 0.
     */
    @Override
    public int hashCode() {
        int result = this.message.hashCode();
        result = result * 31 + this.timestamp.hashCode();
        result = result * 31 + (this.sequenceNumber == null ? 0 : this.sequenceNumber.hashCode());

        // A double is folded to an int by XOR-ing the upper 32 bits of its bit pattern into the
        // lower 32 bits, as Double.hashCode does. For 1.0 the bits are 0x3FF0000000000000.
        // Shifting gives 0x3FF00000, the XOR leaves 0x3FF00000 in the low word, and the cast
        // yields 1072693248.
        final long odometerBits = Double.doubleToLongBits(this.odometer);
        result = result * 31 + (int) (odometerBits ^ (odometerBits >>> 32));

        final long totalFuelUsedBits = Double.doubleToLongBits(this.totalFuelUsed);
        result = result * 31 + (int) (totalFuelUsedBits ^ (totalFuelUsedBits >>> 32));

        final long totalEngineHoursBits = Double.doubleToLongBits(this.totalEngineHours);
        result = result * 31 + (int) (totalEngineHoursBits ^ (totalEngineHoursBits >>> 32));

        final long actualVehicleSpeedBits = Double.doubleToLongBits(this.actualVehicleSpeed);
        result = result * 31 + (int) (actualVehicleSpeedBits ^ (actualVehicleSpeedBits >>> 32));

        final long actualEngineSpeedBits = Double.doubleToLongBits(this.actualEngineSpeed);
        result = result * 31 + (int) (actualEngineSpeedBits ^ (actualEngineSpeedBits >>> 32));

        final long actualEngineTorqueBits = Double.doubleToLongBits(this.actualEngineTorque);
        result = result * 31 + (int) (actualEngineTorqueBits ^ (actualEngineTorqueBits >>> 32));
        // A boolean adds 1231 for true and 1237 for false, the same values Boolean.hashCode
        // returns.
        result = result * 31 + (this.kickDownSwitch ? 1231 : 1237);

        final long acceleratorPedalPositionBits = Double.doubleToLongBits(this.acceleratorPedalPosition);
        result = result * 31 + (int) (acceleratorPedalPositionBits ^ (acceleratorPedalPositionBits >>> 32));
        result = result * 31 + (this.brakeSwitch ? 1231 : 1237);
        result = result * 31 + (this.clutchSwitch ? 1231 : 1237);
        result = result * 31 + (this.cruiseActive ? 1231 : 1237);
        result = result * 31 + this.ptoActive;

        final long fuelLevelBits = Double.doubleToLongBits(this.fuelLevel);
        result = result * 31 + (int) (fuelLevelBits ^ (fuelLevelBits >>> 32));

        final long engineTemperatureBits = Double.doubleToLongBits(this.engineTemperature);
        result = result * 31 + (int) (engineTemperatureBits ^ (engineTemperatureBits >>> 32));

        final long turboPressureBits = Double.doubleToLongBits(this.turboPressure);
        result = result * 31 + (int) (turboPressureBits ^ (turboPressureBits >>> 32));

        final long axleWeight0Bits = Double.doubleToLongBits(this.axleWeight0);
        result = result * 31 + (int) (axleWeight0Bits ^ (axleWeight0Bits >>> 32));

        final long axleWeight1Bits = Double.doubleToLongBits(this.axleWeight1);
        result = result * 31 + (int) (axleWeight1Bits ^ (axleWeight1Bits >>> 32));

        final long axleWeight2Bits = Double.doubleToLongBits(this.axleWeight2);
        result = result * 31 + (int) (axleWeight2Bits ^ (axleWeight2Bits >>> 32));

        final long axleWeight3Bits = Double.doubleToLongBits(this.axleWeight3);
        result = result * 31 + (int) (axleWeight3Bits ^ (axleWeight3Bits >>> 32));

        final long serviceDistanceBits = Double.doubleToLongBits(this.serviceDistance);
        result = result * 31 + (int) (serviceDistanceBits ^ (serviceDistanceBits >>> 32));

        return result;
    }

    /**
     * Lists every field as name=value in declaration order. Doubles print through Double.toString,
     * the timestamp through its own toString, and a null sequence number as "null". Strings are
     * neither quoted nor escaped, so a message containing ", " cannot be split back into fields
     * reliably.
     */
    @Override
    public String toString() {
        return "Fms1Message("
                + "message=" + this.message + ", "
                + "timestamp=" + this.timestamp + ", "
                + "sequenceNumber=" + this.sequenceNumber + ", "
                + "odometer=" + this.odometer + ", "
                + "totalFuelUsed=" + this.totalFuelUsed + ", "
                + "totalEngineHours=" + this.totalEngineHours + ", "
                + "actualVehicleSpeed=" + this.actualVehicleSpeed + ", "
                + "actualEngineSpeed=" + this.actualEngineSpeed + ", "
                + "actualEngineTorque=" + this.actualEngineTorque + ", "
                + "kickDownSwitch=" + this.kickDownSwitch + ", "
                + "acceleratorPedalPosition=" + this.acceleratorPedalPosition + ", "
                + "brakeSwitch=" + this.brakeSwitch + ", "
                + "clutchSwitch=" + this.clutchSwitch + ", "
                + "cruiseActive=" + this.cruiseActive + ", "
                + "ptoActive=" + this.ptoActive + ", "
                + "fuelLevel=" + this.fuelLevel + ", "
                + "engineTemperature=" + this.engineTemperature + ", "
                + "turboPressure=" + this.turboPressure + ", "
                + "axleWeight0=" + this.axleWeight0 + ", "
                + "axleWeight1=" + this.axleWeight1 + ", "
                + "axleWeight2=" + this.axleWeight2 + ", "
                + "axleWeight3=" + this.axleWeight3 + ", "
                + "serviceDistance=" + this.serviceDistance
                + ")";
    }
}
