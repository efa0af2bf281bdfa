package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * Part of the TeltaLin ITS-FMS protocol (protobuf) that the app only carries along: its fields
 * are not read by the app, so the message has none here and keeps what it receives as unknown
 * fields.
 */
public final class OvertakingInfo extends GeneratedMessageLite {
    private static final OvertakingInfo DEFAULT_INSTANCE = new OvertakingInfo();
    private static volatile Parser PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(OvertakingInfo.class, DEFAULT_INSTANCE);
    }

    public static OvertakingInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", new Object[0]);
            case NEW_MUTABLE_INSTANCE:
                return new OvertakingInfo();
            case NEW_BUILDER:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (OvertakingInfo.class) {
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
