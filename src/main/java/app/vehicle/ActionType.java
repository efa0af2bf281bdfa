package app.vehicle;

import com.google.protobuf.Internal;

public enum ActionType implements Internal.EnumLite {
    UNKNOWN_MESSAGE_TYPE(0),
    NEW(1),
    UPDATE(2),
    DELETE(3),
    UNRECOGNIZED(-1);

    ActionType(int i) {
    }
}
