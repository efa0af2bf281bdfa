/*
 * Lists the action codes NEW, UPDATE and DELETE, plus placeholders, each with a fixed number that
 * getNumber returns.
 */
package app.vehicle;

import com.google.protobuf.Internal;

public enum ActionType implements Internal.EnumLite {
    UNKNOWN_MESSAGE_TYPE(0),
    NEW(1),
    UPDATE(2),
    DELETE(3),
    UNRECOGNIZED(-1);

    private final int number;

    ActionType(int i) {
        this.number = i;
    }

    public final int getNumber() {
        // UNRECOGNIZED has no number, so asking for one throws.
        if (this != UNRECOGNIZED) {
            return number;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
