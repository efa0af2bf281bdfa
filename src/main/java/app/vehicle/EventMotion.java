package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class EventMotion extends GeneratedMessageLite {
    private static final EventMotion DEFAULT_INSTANCE;
    public static final int EVENT_HEADING_FIELD_NUMBER = 2;
    public static final int EVENT_SPEED_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    private Measurement eventHeading_;
    private Measurement eventSpeed_;

    static {
        EventMotion defaultInstance = new EventMotion();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(EventMotion.class, defaultInstance);
    }

    public static EventMotion getDefaultInstance() {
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
                    Object[] fields = new Object[]{"eventSpeed_", "eventHeading_"};
                    EventMotion eventMotion = DEFAULT_INSTANCE;
                    return newMessageInfo(eventMotion, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t", fields);
                case 3:
                    return new EventMotion();
                case 4:
                    return new MessageWrapper(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (EventMotion.class) {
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
