package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.e1_2;

public final class AdviceMessage extends GeneratedMessageLite {
    public static final int ADVICE_FIELD_NUMBER = 1;
    public static final int ADVICE_TYPE_FIELD_NUMBER = 2;
    private static volatile e1_2 PARSER = null;
    private static final AdviceMessage DEFAULT_INSTANCE = new AdviceMessage();
    private String advice_ = "";
    private String adviceType_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(AdviceMessage.class, DEFAULT_INSTANCE);
    }

    public static AdviceMessage getDefaultInstance() {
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
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"advice_", "adviceType_"});
            case 3:
                return new AdviceMessage();
            case 4:
                return new MessageBuilder(19);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                e1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (AdviceMessage.class) {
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
