package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class VehicleMessage extends GeneratedMessageLite {
    public static final int CONTAINER_FIELD_NUMBER = 3;
    public static final int MESSAGE_TYPE_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    public static final int VEHICLE_ID_FIELD_NUMBER = 2;
    private static final VehicleMessage DEFAULT_INSTANCE = new VehicleMessage();
    private ContentMessage container_;
    private int messageType_;
    private String vehicleId_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(VehicleMessage.class, DEFAULT_INSTANCE);
    }

    public static void setMessageType(VehicleMessage vehicleMessage, MessageType messageType) {
        vehicleMessage.getClass();
        vehicleMessage.messageType_ = messageType.getNumber();
    }

    public static void setVehicleId(VehicleMessage vehicleMessage, String str) {
        vehicleMessage.getClass();
        vehicleMessage.vehicleId_ = str;
    }

    public static void setContainer(VehicleMessage vehicleMessage, ContentMessage contentMessage) {
        vehicleMessage.getClass();
        vehicleMessage.container_ = contentMessage;
    }

    public static VehicleMessageBuilder newBuilder() {
        return (VehicleMessageBuilder) DEFAULT_INSTANCE.createBuilder();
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000c\u0002\u0208\u0003\u0009", new Object[]{"messageType_", "vehicleId_", "container_"});
            case 3:
                return new VehicleMessage();
            case 4:
                return new VehicleMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (VehicleMessage.class) {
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

    public final ContentMessage getContainer() {
        ContentMessage contentMessage = this.container_;
        return contentMessage == null ? ContentMessage.getDefaultInstance() : contentMessage;
    }

    public final MessageType getMessageType() {
        MessageType forNumber = MessageType.forNumber(this.messageType_);
        return forNumber == null ? MessageType.UNRECOGNIZED : forNumber;
    }
}
