package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.Timestamp;
import com.google.protobuf.e1_2;

public final class PriorityMessage extends GeneratedMessageLite {
    private static volatile e1_2 PARSER = null;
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
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"requestTransmission_", "requestReception_", "responseTransmission_"});
            case 3:
                return new PriorityMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                e1_2 parser = PARSER;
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
