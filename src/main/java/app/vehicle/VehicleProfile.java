/*
 * Protobuf-lite message holding three submessages: tire pressure, axle weight report and height
 * measurement. Its default instance is registered when the class loads. f maps methodIndex to
 * message info, a new instance, a builder, the default or a lazily built shared parser.
 */
package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;

public final class VehicleProfile extends GeneratedMessageLite {
    private static final VehicleProfile DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int TIRE_PRESSURE_FIELD_NUMBER = 1;
    public static final int VEHICLE_HEIGHT_FIELD_NUMBER = 3;
    public static final int VEHICLE_WEIGHT_FIELD_NUMBER = 2;
    private TirePressure tirePressure_;
    private Measurement vehicleHeight_;
    private AxleWeightReport vehicleWeight_;

    static {
        VehicleProfile defaultInstance = new VehicleProfile();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(VehicleProfile.class, defaultInstance);
    }

    public static VehicleProfile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object f(int methodIndex) {
        // methodIndex 0 skips the switch and reaches throw null, which raises a
        // NullPointerException.
        if (methodIndex != 0) {
            switch (methodIndex - 1) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    // The names follow field numbers 1 to 3, matching the FIELD_NUMBER constants:
                    // pressure, weight, then height.
                    Object[] fields = new Object[]{"tirePressure_", "vehicleWeight_", "vehicleHeight_"};
                    VehicleProfile vehicleProfile = DEFAULT_INSTANCE;
                    return new RawMessageInfo(vehicleProfile, "", fields);
                case 3:
                    // Each call returns a new empty instance, never the shared default.
                    return new VehicleProfile();
                case 4:
                    return new MessageBuilder(16);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    // The parser is built at most once, through double-checked locking on the
                    // class and the volatile PARSER field.
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (VehicleProfile.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    // Any methodIndex above 7 lands here.
                    throw new UnsupportedOperationException();
            }
        }
        throw null;
    }
}
