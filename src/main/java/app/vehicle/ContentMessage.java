package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ContentMessage extends GeneratedMessageLite {
    public static final int CONTENT_CONTAINER_FIELD_NUMBER = 3;
    public static final int ERROR_MESSAGE_FIELD_NUMBER = 5;
    public static final int INFO_CONTAINER_FIELD_NUMBER = 2;
    public static final int LOCATION_UPDATE_FIELD_NUMBER = 4;
    private static volatile Parser PARSER = null;
    public static final int TIMESTAMP_MESSAGE_FIELD_NUMBER = 1;
    private static final ContentMessage DEFAULT_INSTANCE = new ContentMessage();
    private EventCodeMessage contentContainer_;
    private ValidationError errorMessage_;
    private EventHeader infoContainer_;
    private LocationUpdate locationUpdate_;
    private PriorityMessage timestampMessage_;

    static {
        GeneratedMessageLite.registerDefaultInstance(ContentMessage.class, DEFAULT_INSTANCE);
    }

    public static void setLocationUpdate(ContentMessage contentMessage, LocationUpdate locationUpdate) {
        contentMessage.getClass();
        contentMessage.locationUpdate_ = locationUpdate;
    }

    public static ContentMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MessageWrapper newBuilder() {
        return (MessageWrapper) DEFAULT_INSTANCE.createBuilder();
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0009\u0002\u0009\u0003\u0009\u0004\u0009\u0005\u0009", new Object[]{"timestampMessage_", "infoContainer_", "contentContainer_", "locationUpdate_", "errorMessage_"});
            case 3:
                return new ContentMessage();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ContentMessage.class) {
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

    public final EventCodeMessage getContentContainer() {
        EventCodeMessage contentContainer = this.contentContainer_;
        return contentContainer == null ? EventCodeMessage.getDefaultInstance() : contentContainer;
    }

    public final EventHeader getInfoContainer() {
        EventHeader eventHeader = this.infoContainer_;
        return eventHeader == null ? EventHeader.getDefaultInstance() : eventHeader;
    }

    public final LocationUpdate getLocationUpdate() {
        LocationUpdate locationUpdate = this.locationUpdate_;
        return locationUpdate == null ? LocationUpdate.getDefaultInstance() : locationUpdate;
    }

    public final PriorityMessage getTimestampMessage() {
        PriorityMessage priorityMessage = this.timestampMessage_;
        return priorityMessage == null ? PriorityMessage.getDefaultInstance() : priorityMessage;
    }
}
