package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class AxleWeight extends GeneratedMessageLite {
    public static final int AXLE_FIELD_NUMBER = 1;
    private static final AxleWeight DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int WEIGHT_FIELD_NUMBER = 2;
    private int axle_;
    private Measurement weight_;

    static {
        AxleWeight axleWeight = new AxleWeight();
        DEFAULT_INSTANCE = axleWeight;
        GeneratedMessageLite.registerDefaultInstance(AxleWeight.class, axleWeight);
    }

    public static AxleWeight getDefaultInstance() {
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
            Object[] objects = {"axle_", "weight_"};
            AxleWeight axleWeight = DEFAULT_INSTANCE;
            return newMessageInfo(axleWeight, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\t", objects);
        } else if (operation == 3) {
            return new AxleWeight();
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
                synchronized (AxleWeight.class) {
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
