package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;

public final class Maneuver extends GeneratedMessageLite {
    public static final int ALWAYS_YIELD_FIELD_NUMBER = 2;
    public static final int DIRECTION_FIELD_NUMBER = 1;
    // The direction enum of the protocol is not in the app: directions are kept as their numbers.
    private static final Internal.ListAdapter.Converter<Integer, Integer> direction_converter_ = value -> value;
    private static final Maneuver DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    private boolean alwaysYield_;
    private int directionMemoizedSerializedSize;
    private Internal.IntList direction_ = emptyIntList();

    static {
        Maneuver maneuver = new Maneuver();
        DEFAULT_INSTANCE = maneuver;
        GeneratedMessageLite.registerDefaultInstance(Maneuver.class, maneuver);
    }

    public static Maneuver getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Protobuf runtime callback; the argument selects the requested operation.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        int method = methodToInvoke.ordinal() + 1;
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
            Object[] objects = {"direction_", "alwaysYield_"};
            Maneuver maneuver = DEFAULT_INSTANCE;
            return newMessageInfo(maneuver, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u002c\u0002\u0007", objects);
        } else if (operation == 3) {
            return new Maneuver();
        } else {
            if (operation == 4) {
                return new MessageWrapper(DEFAULT_INSTANCE);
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
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
            }
            return parser;
        }
    }
}
