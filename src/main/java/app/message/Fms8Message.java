/*
 * Immutable FMS8 record: the raw line, its time and sequence number, and four vehicle flags. All
 * of them are fixed in the constructor and read through public fields or the TimedMessage getters.
 */
package app.message;

import org.joda.time.DateTime;

import kotlin.jvm.internal.Intrinsics;

/**
 * FMS8 record of the vehicle's state flags: ignition, engine, parking brake and standstill. The
 * driver awareness calculations and the remote download's ignition watch read these flags.
 */
public final class Fms8Message extends BusMessage implements TimedMessage {
    public final String message;
    public final DateTime timestamp;
    public final String sequenceNumber;
    public final boolean ignitionOn;
    public final boolean engineOff;
    public final boolean parkingBrakeActive;
    public final boolean stationary;

    public Fms8Message(String message, DateTime timestamp, String sequenceNumber, boolean ignitionOn,
                       boolean engineOff, boolean parkingBrakeActive, boolean stationary) {
        // The type code passed up is always "$FMS8". The sequence number goes to BusMessage and is
        // also kept here, where getSequenceNumber returns it.
        super(sequenceNumber, "$FMS8");
        // message and timestamp must not be null; these checks throw at once, naming the
        // parameter. sequenceNumber is not checked and may be null.
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.message = message;
        this.timestamp = timestamp;
        this.sequenceNumber = sequenceNumber;
        this.ignitionOn = ignitionOn;
        this.engineOff = engineOff;
        this.parkingBrakeActive = parkingBrakeActive;
        this.stationary = stationary;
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
