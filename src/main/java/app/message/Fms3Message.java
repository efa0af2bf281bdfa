/*
 * Immutable record for an "$FMS3" bus message that pairs the message text and timestamp with
 * driver and co-driver flags, states and cards, the valrotix state, two IDs and a duration. The
 * constructor passes the sequence number and "$FMS3" to BusMessage and stores the remaining
 * arguments unchanged. Unlike the FMS1, FMS2 and FMS4 records, it keeps no sequence number field
 * and defines no equals, hashCode, toString or getSequenceNumber of its own.
 */
package app.message;

import app.valrotix.DriverCard;
import app.valrotix.DriverState;
import app.valrotix.ValrotixState;

import org.joda.time.DateTime;

import kotlin.jvm.internal.Intrinsics;

/**
 * FMS3 record holding valrotix and driver state. Only the message, timestamp, driverID and
 * coDriverID are checked for null. The states, cards and valrotixState may be null.
 */
public final class Fms3Message extends BusMessage implements TimedMessage {
    public final String message;
    public final DateTime timestamp;
    public final boolean driverCardInserted;
    public final DriverState driverState;
    public final DriverState coDriverState;
    public final boolean driverAuthenticated;
    public final boolean coDriverAuthenticated;
    public final boolean driverPresent;
    public final DriverCard driverCard;
    public final DriverCard coDriverCard;
    public final ValrotixState valrotixState;
    public final boolean driverLoggedIn;
    public final boolean coDriverLoggedIn;
    public final boolean manualEntry;
    public final String driverID;
    public final String coDriverID;
    public final double duration;

    public Fms3Message(
            String message,
            DateTime timestamp,
            String sequenceNumber,
            boolean driverCardInserted,
            DriverState driverState,
            DriverState coDriverState,
            boolean driverAuthenticated,
            boolean coDriverAuthenticated,
            boolean driverPresent,
            DriverCard driverCard,
            DriverCard coDriverCard,
            ValrotixState valrotixState,
            boolean driverLoggedIn,
            boolean coDriverLoggedIn,
            boolean manualEntry,
            String driverID,
            String coDriverID,
            double duration
    ) {
        // The sequence number is used only here. It is not null-checked in this class and is not
        // stored in any field of it.
        super(sequenceNumber, "$FMS3");
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        this.timestamp = timestamp;
        this.driverCardInserted = driverCardInserted;
        // Object-typed fields hold the references they were given, with no copying. If a
        // DriverState, DriverCard or ValrotixState object is mutable, later changes to it show
        // through this record.
        this.driverState = driverState;
        this.coDriverState = coDriverState;
        this.driverAuthenticated = driverAuthenticated;
        this.coDriverAuthenticated = coDriverAuthenticated;
        this.driverPresent = driverPresent;
        this.driverCard = driverCard;
        this.coDriverCard = coDriverCard;
        this.valrotixState = valrotixState;
        this.driverLoggedIn = driverLoggedIn;
        this.coDriverLoggedIn = coDriverLoggedIn;
        this.manualEntry = manualEntry;
        Intrinsics.checkNotNullParameter(driverID, "driverID");
        this.driverID = driverID;
        Intrinsics.checkNotNullParameter(coDriverID, "coDriverID");
        this.coDriverID = coDriverID;
        // duration is stored as given, with no sign or NaN check.
        this.duration = duration;
    }

    /**
     * getTimestamp and getMessage return the stored fields. Together with BusMessage they satisfy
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
}
