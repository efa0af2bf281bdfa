package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class TrafficLightMessage extends GeneratedMessageLite {
    private static volatile Parser PARSER = null;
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0009\u0002\u0009\u0003\u0009\u0004\u0009", new Object[]{"priorityContainer_", "trafficLightStateInformation_", "trafficLightTimingInformation_", "trafficLightSpeedAdvice_"});
            case 3:
                return new TrafficLightMessage();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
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
