package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Timestamp;
import com.google.protobuf.Parser;

public final class EventHeader extends GeneratedMessageLite {
    public static final int AUTHOR_FIELD_NUMBER = 1;
    public static final int CREATION_TIME_FIELD_NUMBER = 5;
    public static final int DESIRED_INTERVAL_FIELD_NUMBER = 6;
    public static final int EVENT_ID_FIELD_NUMBER = 2;
    public static final int EVENT_VERSION_FIELD_NUMBER = 4;
    public static final int MESSAGE_TYPE_FIELD_NUMBER = 3;
    private static volatile Parser PARSER;
    private static final EventHeader DEFAULT_INSTANCE = new EventHeader();
    private Timestamp creationTime_;
    private int desiredInterval_;
    private int eventVersion_;
    private int messageType_;
    private String author_ = "";
    private String eventId_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(EventHeader.class, DEFAULT_INSTANCE);
    }

    public static EventHeader defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EventHeader getDefaultInstance() {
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0004\u0004\u0004\u0005\u0009\u0006\u0004", new Object[]{"author_", "eventId_", "messageType_", "eventVersion_", "creationTime_", "desiredInterval_"});
            case 3:
                return new EventHeader();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (EventHeader.class) {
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

    public final String getEventId() {
        return this.eventId_;
    }
}
