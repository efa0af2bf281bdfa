package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class Measurement extends GeneratedMessageLite {
    private static final Measurement DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int UNIT_FIELD_NUMBER = 2;
    public static final int VALUE_FIELD_NUMBER = 1;
    private int unit_;
    private int value_;

    static {
        Measurement measurement = new Measurement();
        DEFAULT_INSTANCE = measurement;
        GeneratedMessageLite.registerDefaultInstance(Measurement.class, measurement);
    }

    public static void setValue(Measurement measurement, int value) {
        measurement.value_ = value;
    }

    public static void setUnit(Measurement measurement, Unit unit) {
        measurement.getClass();
        measurement.unit_ = unit.getNumber();
    }

    public static Measurement getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MeasurementBuilder newBuilder() {
        return (MeasurementBuilder) DEFAULT_INSTANCE.createBuilder();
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
            Object[] objects = {"value_", "unit_"};
            Measurement measurement = DEFAULT_INSTANCE;
            return newMessageInfo(measurement, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\f", objects);
        } else if (operation == 3) {
            return new Measurement();
        } else {
            if (operation == 4) {
                return new MeasurementBuilder(DEFAULT_INSTANCE);
            }
            if (operation == 5) {
                return DEFAULT_INSTANCE;
            }
            if (operation != 6) {
                throw new UnsupportedOperationException();
            }
            Parser parser = PARSER;
            if (parser == null) {
                synchronized (Measurement.class) {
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

    public final int getValue() {
        return this.value_;
    }
}
