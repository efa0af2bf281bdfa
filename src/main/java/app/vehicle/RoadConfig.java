/*
 * Protobuf-lite message with five fields: a status stored as an enum number, a max-speed
 * submessage, a location number and two flags. A single default instance is registered with the
 * runtime when the class loads. f dispatches on methodIndex to return message info, new instances,
 * a builder, the default or a shared parser. The getters never return null: an unset submessage
 * yields its default, and an unknown status yields UNRECOGNIZED.
 */
package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;

public final class RoadConfig extends GeneratedMessageLite {
    private static final RoadConfig DEFAULT_INSTANCE;
    public static final int FLASHING_FIELD_NUMBER = 4;
    public static final int MAX_SPEED_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
    public static final int RED_BORDER_FIELD_NUMBER = 5;
    public static final int ROAD_CONFIG_LOCATION_FIELD_NUMBER = 3;
    /**
     * These constants give the wire field numbers 1 to 5 that the field names below follow.
     */
    public static final int ROAD_CONFIG_STATUS_FIELD_NUMBER = 1;
    private boolean flashing_;
    private Measurement maxSpeed_;
    private boolean redBorder_;
    private int roadConfigLocation_;
    private int roadConfigStatus_;

    static {
        // Registering the default lets the protobuf runtime look it up by class.
        RoadConfig defaultInstance = new RoadConfig();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(RoadConfig.class, defaultInstance);
    }

    public static RoadConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RoadConfig defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object f(int methodIndex) {
        String str;
        if (methodIndex != 0) {
            switch (methodIndex - 1) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    // The names are listed in field-number order 1 to 5, and the message info
                    // pairs them with the fields by that order.
                    Object[] fields = new Object[]{"roadConfigStatus_", "maxSpeed_", "roadConfigLocation_", "flashing_", "redBorder_"};
                    RoadConfig roadConfig = DEFAULT_INSTANCE;
                    str = "";
                    return new RawMessageInfo(roadConfig, str, fields);
                case 3:
                    return new RoadConfig();
                case 4:
                    return new MessageBuilder(15);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    // PARSER is volatile and read once into a local. It is checked again under the
                    // class lock, so concurrent first calls publish a single parser.
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (RoadConfig.class) {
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
        // throw null raises a NullPointerException.
        throw null;
    }

    public final boolean getFlashing() {
        return this.flashing_;
    }

    /**
     * An unset submessage returns Measurement's default instance, so callers never get null.
     */
    public final Measurement getMaxSpeed() {
        Measurement measurement = this.maxSpeed_;
        if (measurement == null) {
            return Measurement.getDefaultInstance();
        }
        return measurement;
    }

    /**
     * A stored number that forNumber does not know maps to UNRECOGNIZED instead of null.
     */
    public final RoadConfigStatus getRoadConfigStatus() {
        int number = this.roadConfigStatus_;
        RoadConfigStatus forNumber = RoadConfigStatus.forNumber(number);
        if (forNumber == null) {
            forNumber = RoadConfigStatus.UNRECOGNIZED;
        }
        return forNumber;
    }
}
