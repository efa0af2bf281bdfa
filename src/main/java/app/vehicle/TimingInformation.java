package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Timestamp;
import com.google.protobuf.Parser;

public final class TimingInformation extends GeneratedMessageLite {
    public static final int LIKELY_TIME_FIELD_NUMBER = 3;
    public static final int MAX_END_TIME_FIELD_NUMBER = 2;
    public static final int MIN_END_TIME_FIELD_NUMBER = 1;
    private static volatile Parser PARSER;
    private static final TimingInformation DEFAULT_INSTANCE = new TimingInformation();
    private Timestamp likelyTime_;
    private Timestamp maxEndTime_;
    private Timestamp minEndTime_;

    static {
        GeneratedMessageLite.registerDefaultInstance(TimingInformation.class, DEFAULT_INSTANCE);
    }

    public static TimingInformation getDefaultInstance() {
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\t\u0002\t\u0003\t", new Object[]{"minEndTime_", "maxEndTime_", "likelyTime_"});
            case 3:
                return new TimingInformation();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (TimingInformation.class) {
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
