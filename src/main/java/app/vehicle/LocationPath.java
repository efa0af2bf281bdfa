package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtobufArrayList;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.c0_2;
import com.google.protobuf.i0_2;

public final class LocationPath extends GeneratedMessageLite {
    public static final int COORDINATES_FIELD_NUMBER = 1;
    public static final int COORDINATES_TYPE_FIELD_NUMBER = 2;
    private static final LocationPath DEFAULT_INSTANCE;
    public static final int HEADING_FIELD_NUMBER = 3;
    private static volatile Parser PARSER = null;
    private i0_2 coordinates_ = ProtobufArrayList.d;
    private int coordinatesType_;
    private Measurement heading_;

    static {
        LocationPath locationPath = new LocationPath();
        DEFAULT_INSTANCE = locationPath;
        GeneratedMessageLite.k(LocationPath.class, locationPath);
    }

    public static LocationPath getDefaultInstance() {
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
            Object[] objects = {"coordinates_", Coordinate.class, "coordinatesType_", "heading_"};
            LocationPath locationPath = DEFAULT_INSTANCE;
            return new RawMessageInfo(locationPath, "", objects);
        } else if (operation == 3) {
            return new LocationPath();
        } else {
            if (operation == 4) {
                return new MessageBuilder(10);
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
                        parser = new c0_2(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
            }
            return parser;
        }
    }
}
