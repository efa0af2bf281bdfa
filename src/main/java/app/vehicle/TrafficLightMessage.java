package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.e1_2;

public final class TrafficLightMessage extends GeneratedMessageLite {
    private static volatile e1_2 PARSER = null;
    public static final int PRIORITY_CONTAINER_FIELD_NUMBER = 1;
    public static final int TRAFFIC_LIGHT_SPEED_ADVICE_FIELD_NUMBER = 4;
    public static final int TRAFFIC_LIGHT_STATE_INFORMATION_FIELD_NUMBER = 2;
    public static final int TRAFFIC_LIGHT_TIMING_INFORMATION_FIELD_NUMBER = 3;
    private static final TrafficLightMessage DEFAULT_INSTANCE = new TrafficLightMessage();
    private PriorityContainer priorityContainer_;
    private AdviceMessage trafficLightSpeedAdvice_;
    private TrafficLightStateInformation trafficLightStateInformation_;
    private TimingInformation trafficLightTimingInformation_;

    static {
        GeneratedMessageLite.registerDefaultInstance(TrafficLightMessage.class, DEFAULT_INSTANCE);
    }

    // i is the requested operation's ordinal plus one; zero stands for no operation
    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object f(int i) {
        if (i == 0) {
            throw new NullPointerException();
        }
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"priorityContainer_", "trafficLightStateInformation_", "trafficLightTimingInformation_", "trafficLightSpeedAdvice_"});
            case 3:
                return new TrafficLightMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                e1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (TrafficLightMessage.class) {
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
}
