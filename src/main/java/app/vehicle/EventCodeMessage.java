package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class EventCodeMessage extends GeneratedMessageLite {
    public static final int EVENT_INFO_FIELD_NUMBER = 2;
    public static final int ITS_EVENT_CODE_FIELD_NUMBER = 1;
    private static final EventCodeMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    private EventDescription eventInfo_;
    private int itsEventCode_;

    static {
        EventCodeMessage defaultInstance = new EventCodeMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(EventCodeMessage.class, defaultInstance);
    }

    public static EventCodeMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EventCodeMessage defaultInstance() {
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
                    Object[] fields = new Object[]{"itsEventCode_", "eventInfo_"};
                    EventCodeMessage eventCodeMessage = DEFAULT_INSTANCE;
                    str = "";
                    return newMessageInfo(eventCodeMessage, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\t", fields);
                case 3:
                    return new EventCodeMessage();
                case 4:
                    return new MessageWrapper(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (EventCodeMessage.class) {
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

    public final EventDescription getEventInfo() {
        EventDescription eventDescription = this.eventInfo_;
        if (eventDescription == null) {
            return EventDescription.defaultInstance();
        }
        return eventDescription;
    }
}
