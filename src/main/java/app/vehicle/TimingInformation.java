package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.Timestamp;
import com.google.protobuf.e1_2;

public final class TimingInformation extends GeneratedMessageLite {
    public static final int LIKELY_TIME_FIELD_NUMBER = 3;
    public static final int MAX_END_TIME_FIELD_NUMBER = 2;
    public static final int MIN_END_TIME_FIELD_NUMBER = 1;
    private static volatile e1_2 PARSER;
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
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"minEndTime_", "maxEndTime_", "likelyTime_"});
            case 3:
                return new TimingInformation();
            case 4:
                return new MessageBuilder(21);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                e1_2 parser = PARSER;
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
