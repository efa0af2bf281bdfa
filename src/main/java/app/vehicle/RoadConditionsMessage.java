package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class RoadConditionsMessage extends GeneratedMessageLite {
    public static final int IVRI_CONTAINER_FIELD_NUMBER = 4;
    public static final int LANE_INFO_FIELD_NUMBER = 5;
    public static final int OVERTAKING_INFO_FIELD_NUMBER = 7;
    private static volatile Parser PARSER = null;
    public static final int ROAD_CONFIGURATION_FIELD_NUMBER = 2;
    public static final int SENSOR_INFO_FIELD_NUMBER = 6;
    public static final int SPEED_INFO_FIELD_NUMBER = 3;
    public static final int WEATHER_CONDITIONS_FIELD_NUMBER = 1;
    private static final RoadConditionsMessage DEFAULT_INSTANCE = new RoadConditionsMessage();
    private TrafficLightMessage ivriContainer_;
    private LaneInfo laneInfo_;
    private OvertakingInfo overtakingInfo_;
    private RoadConfiguration roadConfiguration_;
    private SensorInfo sensorInfo_;
    private SpeedInfo speedInfo_;
    private int weatherConditions_;

    static {
        GeneratedMessageLite.registerDefaultInstance(RoadConditionsMessage.class, DEFAULT_INSTANCE);
    }

    public static RoadConditionsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // i is the requested operation's ordinal plus one; zero stands for no operation
    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        int i = methodToInvoke.ordinal() + 1;
        if (i == 0) {
            throw new NullPointerException();
        }
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0004\u0002\u0009\u0003\u0009\u0004\u0009\u0005\u0009\u0006\u0009\u0007\u0009", new Object[]{"weatherConditions_", "roadConfiguration_", "speedInfo_", "ivriContainer_", "laneInfo_", "sensorInfo_", "overtakingInfo_"});
            case 3:
                return new RoadConditionsMessage();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (RoadConditionsMessage.class) {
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

    public final LaneInfo getLaneInfo() {
        LaneInfo laneInfo = this.laneInfo_;
        return laneInfo == null ? LaneInfo.getDefaultInstance() : laneInfo;
    }

    public final RoadConfiguration getRoadConfiguration() {
        RoadConfiguration roadConfiguration = this.roadConfiguration_;
        return roadConfiguration == null ? RoadConfiguration.getDefaultInstance() : roadConfiguration;
    }
}
