package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Timestamp;
import com.google.protobuf.Parser;

public final class PriorityMessage extends GeneratedMessageLite {
    private static volatile Parser PARSER = null;
    public static final int REQUEST_RECEPTION_FIELD_NUMBER = 2;
    public static final int REQUEST_TRANSMISSION_FIELD_NUMBER = 1;
    public static final int RESPONSE_TRANSMISSION_FIELD_NUMBER = 3;
    private static final PriorityMessage DEFAULT_INSTANCE = new PriorityMessage();
    private Timestamp requestReception_;
    private Timestamp requestTransmission_;
    private Timestamp responseTransmission_;

    static {
        GeneratedMessageLite.registerDefaultInstance(PriorityMessage.class, DEFAULT_INSTANCE);
    }

    public static PriorityMessage getDefaultInstance() {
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0009\u0002\u0009\u0003\u0009", new Object[]{"requestTransmission_", "requestReception_", "responseTransmission_"});
            case 3:
                return new PriorityMessage();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PriorityMessage.class) {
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

    public final Timestamp getRequestTransmission() {
        Timestamp timestamp = this.requestTransmission_;
        return timestamp == null ? Timestamp.getDefaultInstance() : timestamp;
    }

    public final Timestamp getResponseTransmission() {
        Timestamp timestamp = this.responseTransmission_;
        return timestamp == null ? Timestamp.getDefaultInstance() : timestamp;
    }
}
