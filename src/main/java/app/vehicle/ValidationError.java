package app.vehicle;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ValidationError extends GeneratedMessageLite {
    public static final int ERROR_MESSAGE_FIELD_NUMBER = 2;
    public static final int ERROR_TYPE_FIELD_NUMBER = 1;
    private static final ValidationError DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int RELATED_FIELD_FIELD_NUMBER = 3;
    public static final int RELATED_MESSAGE_FIELD_NUMBER = 4;
    public static final int RELATED_RAW_MESSAGE_FIELD_NUMBER = 5;
    private int errorType_;
    private String errorMessage_;
    private String relatedField_;
    private VehicleMessage relatedMessage_;
    private ByteString relatedRawMessage_;

    static {
        ValidationError defaultInstance = new ValidationError();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ValidationError.class, defaultInstance);
    }

    public ValidationError() {
        this.errorMessage_ = "";
        this.relatedField_ = "";
        this.relatedRawMessage_ = ByteString.EMPTY;
    }

    public static ValidationError getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        int methodIndex = methodToInvoke.ordinal() + 1;
        String str;
        if (methodIndex != 0) {
            switch (methodIndex - 1) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    Object[] fields = new Object[]{"errorType_", "errorMessage_", "relatedField_", "relatedMessage_", "relatedRawMessage_"};
                    ValidationError validationError = DEFAULT_INSTANCE;
                    str = "";
                    return newMessageInfo(validationError, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\f\u0002\u0208\u0003\u0208\u0004\t\u0005\n", fields);
                case 3:
                    return new ValidationError();
                case 4:
                    return new MessageWrapper(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (ValidationError.class) {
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
        throw null;
    }
}
