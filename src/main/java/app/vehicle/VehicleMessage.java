package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.e1_2;

public final class VehicleMessage extends GeneratedMessageLite {
    public static final int CONTAINER_FIELD_NUMBER = 3;
    public static final int MESSAGE_TYPE_FIELD_NUMBER = 1;
    private static volatile e1_2 PARSER = null;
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
        return (VehicleMessageBuilder) DEFAULT_INSTANCE.e();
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
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"messageType_", "vehicleId_", "container_"});
            case 3:
                return new VehicleMessage();
            case 4:
                return new VehicleMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                e1_2 parser = PARSER;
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
