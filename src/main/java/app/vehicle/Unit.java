/*
 * Units for Measurement values, each with a fixed wire number; the numbers are grouped in tens by
 * quantity. UNRECOGNIZED is the only constant with no usable number.
 */
package app.vehicle;

import com.google.protobuf.Internal;

public enum Unit implements Internal.EnumLite {
    UNKNOWN(0),
    KILOMETERS_PER_HOUR(10),
    METERS_PER_SECOND(11),
    KILOGRAM(20),
    POUND(21),
    METER(30),
    CENTIMETER(31),
    MILLISECOND(40),
    SECOND(41),
    MINUTE(42),
    HOUR(43),
    DEGREES(50),
    UNRECOGNIZED(-1);
    
    public final int number;

    Unit(int number) {
        this.number = number;
    }

    public final int getNumber() {
        // Measurement.setUnit calls this method, so passing UNRECOGNIZED there throws instead of
        // storing -1.
        if (this != UNRECOGNIZED) {
            return this.number;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
