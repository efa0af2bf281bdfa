package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class AdviceMessage extends GeneratedMessageLite {
    public static final int ADVICE_FIELD_NUMBER = 1;
    public static final int ADVICE_TYPE_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208", new Object[]{"advice_", "adviceType_"});
            case 3:
                return new AdviceMessage();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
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
