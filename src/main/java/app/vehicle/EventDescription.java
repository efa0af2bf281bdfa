package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class EventDescription extends GeneratedMessageLite {
    public static final int DYNAMIC_EVENT_METADATA_FIELD_NUMBER = 4;
    public static final int EVENT_TEXT_FIELD_NUMBER = 1;
    public static final int LOCATION_FIELD_NUMBER = 2;
    private static final EventDescription DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int STATIC_EVENT_METADATA_FIELD_NUMBER = 3;
    private EventMotion dynamicEventMetadata_;
    private String eventText_ = "";
    private LocationPath location_;
    private RoadConditionsMessage staticEventMetadata_;

    static {
        EventDescription defaultInstance = new EventDescription();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(EventDescription.class, defaultInstance);
    }

    public static EventDescription getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EventDescription defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        int methodIndex = methodToInvoke.ordinal() + 1;
        String str;
        if (methodIndex != 0) {
            switch (methodIndex - 1) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    Object[] fields = new Object[]{"eventText_", "location_", "staticEventMetadata_", "dynamicEventMetadata_"};
                    EventDescription eventDescription = DEFAULT_INSTANCE;
                    str = "";
                    return newMessageInfo(eventDescription, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\t\u0003\t\u0004\t", fields);
                case 3:
                    return new EventDescription();
                case 4:
                    return new MessageWrapper(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (EventDescription.class) {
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

    public final RoadConditionsMessage getStaticEventMetadata() {
        RoadConditionsMessage roadConditionsMessage = this.staticEventMetadata_;
        if (roadConditionsMessage == null) {
            return RoadConditionsMessage.getDefaultInstance();
        }
        return roadConditionsMessage;
    }
}
