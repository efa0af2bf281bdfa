package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;

public final class LocationPath extends GeneratedMessageLite {
    public static final int COORDINATES_FIELD_NUMBER = 1;
    public static final int COORDINATES_TYPE_FIELD_NUMBER = 2;
    private static final LocationPath DEFAULT_INSTANCE;
    public static final int HEADING_FIELD_NUMBER = 3;
    private static volatile Parser PARSER = null;
    private Internal.ProtobufList coordinates_ = emptyProtobufList();
    private int coordinatesType_;
    private Measurement heading_;

    static {
        LocationPath locationPath = new LocationPath();
        DEFAULT_INSTANCE = locationPath;
        GeneratedMessageLite.registerDefaultInstance(LocationPath.class, locationPath);
    }

    public static LocationPath getDefaultInstance() {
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
            Object[] objects = {"coordinates_", Coordinate.class, "coordinatesType_", "heading_"};
            LocationPath locationPath = DEFAULT_INSTANCE;
            return newMessageInfo(locationPath, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u001b\u0002\u0004\u0003\u0009", objects);
        } else if (operation == 3) {
            return new LocationPath();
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
                synchronized (LocationPath.class) {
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
