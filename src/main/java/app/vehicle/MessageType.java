/*
 * Message kind numbers map to constants both ways, through getNumber and forNumber; UNRECOGNIZED
 * covers a received number that matches no constant, so it has no number of its own.
 */
package app.vehicle;

import com.google.protobuf.Internal;

/**
 * The kind of a {@link VehicleMessage} sent to the TeltaLin ITS-FMS back end (protobuf enum); the
 * app sends location updates (see the content message's location update field, number 4).
 */
public enum MessageType implements Internal.EnumLite {
    UNKNOWN_MESSAGE_TYPE(0),
    LOCATION_UPDATE(4),
    UNRECOGNIZED(-1);

    private final int number;

    MessageType(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        // The -1 of UNRECOGNIZED is never returned: asking for its number throws instead.
        if (this != UNRECOGNIZED) {
            return number;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    /** The value with the given number, or null when there is none. */
    public static MessageType forNumber(int number) {
        // Every other number gives null, including -1 and 1 to 3, never UNRECOGNIZED.
        switch (number) {
            case 0:
                return UNKNOWN_MESSAGE_TYPE;
            case 4:
                return LOCATION_UPDATE;
            default:
                return null;
        }
    }
}
