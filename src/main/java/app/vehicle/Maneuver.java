package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.IntArrayList;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.c0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.h0_2;

public final class Maneuver extends GeneratedMessageLite {
    public static final int ALWAYS_YIELD_FIELD_NUMBER = 2;
    public static final int DIRECTION_FIELD_NUMBER = 1;
    private static final h0_2 direction_converter_ = new ve.JsonStringParser(18);
    private static final Maneuver DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    private boolean alwaysYield_;
    private int directionMemoizedSerializedSize;
    private g0_2 direction_ = IntArrayList.d;

    static {
        Maneuver maneuver = new Maneuver();
        DEFAULT_INSTANCE = maneuver;
        GeneratedMessageLite.k(Maneuver.class, maneuver);
    }

    public static Maneuver getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Protobuf runtime callback; the argument selects the requested operation.
    @Override
    public final Object f(int method) {
        if (method == 0) {
            throw null;
        }
        int operation = method - 1;
        if (operation == 0) {
            return (byte) 1;
        }
        if (operation == 1) {
            return null;
        }
        if (operation == 2) {
            Object[] objects = {"direction_", ""};
            Maneuver maneuver = DEFAULT_INSTANCE;
            return new RawMessageInfo(maneuver, "", objects);
        } else if (operation == 3) {
            return new Maneuver();
        } else {
            if (operation == 4) {
                return new MessageBuilder(11);
            }
            if (operation == 5) {
                return DEFAULT_INSTANCE;
            }
            if (operation != 6) {
                throw new UnsupportedOperationException();
            }
            Parser parser = PARSER;
            if (parser == null) {
                synchronized (Maneuver.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new c0_2(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
            }
            return parser;
        }
    }
}
