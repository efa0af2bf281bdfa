package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class GeoPoint extends GeneratedMessageLite {
    private static final GeoPoint DEFAULT_INSTANCE;
    public static final int LATITUDE_FIELD_NUMBER = 1;
    public static final int LONGITUDE_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
    private float latitude_;
    private float longitude_;

    static {
        GeoPoint defaultInstance = new GeoPoint();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(GeoPoint.class, defaultInstance);
    }

    public static GeoPoint getDefaultInstance() {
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
                    Object[] fields = new Object[]{"latitude_", "longitude_"};
                    GeoPoint geoPoint = DEFAULT_INSTANCE;
                    return newMessageInfo(geoPoint, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0001\u0002\u0001", fields);
                case 3:
                    return new GeoPoint();
                case 4:
                    return new MessageWrapper(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (GeoPoint.class) {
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
