package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class AxleMeasurement extends GeneratedMessageLite {
    public static final int AXLE_FIELD_NUMBER = 1;
    private static final AxleMeasurement DEFAULT_INSTANCE;
    public static final int MEASUREMENT_FIELD_NUMBER = 3;
    private static volatile Parser PARSER = null;
    public static final int SIDE_FIELD_NUMBER = 2;
    private int axle_;
    private int measurement_;
    private int side_;

    static {
        AxleMeasurement defaultInstance = new AxleMeasurement();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(AxleMeasurement.class, defaultInstance);
    }

    public static AxleMeasurement getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        int methodIndex = methodToInvoke.ordinal() + 1;
        if (methodIndex != 0) {
            switch (methodIndex - 1) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    Object[] fields = new Object[]{"axle_", "side_", "measurement_"};
                    AxleMeasurement axleMeasurement = DEFAULT_INSTANCE;
                    return newMessageInfo(axleMeasurement, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004", fields);
                case 3:
                    return new AxleMeasurement();
                case 4:
                    return new MessageWrapper(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (AxleMeasurement.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }
        throw null;
    }
}
