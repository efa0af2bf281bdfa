package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import com.google.protobuf.Internal;

public final class AxleWeightReport extends GeneratedMessageLite {
    public static final int AXLE_COUNT_FIELD_NUMBER = 1;
    private static final AxleWeightReport DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int WEIGHT_MEASUREMENTS_FIELD_NUMBER = 2;
    private int axleCount_;
    private Internal.ProtobufList weightMeasurements_ = emptyProtobufList();

    static {
        AxleWeightReport axleWeightReport = new AxleWeightReport();
        DEFAULT_INSTANCE = axleWeightReport;
        GeneratedMessageLite.registerDefaultInstance(AxleWeightReport.class, axleWeightReport);
    }

    public static AxleWeightReport getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Protobuf runtime callback; the argument selects the requested operation.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        int method = methodToInvoke.ordinal() + 1;
        if (method == 0) {
            throw null;
        }
        int operation = method - 1;
        if (operation == 0) {
            return (byte) 1;
        }
        if (operation == 1) {
            return null;
        }
        if (operation == 2) {
            Object[] objects = {"axleCount_", "weightMeasurements_", AxleWeight.class};
            AxleWeightReport axleWeightReport = DEFAULT_INSTANCE;
            return newMessageInfo(axleWeightReport, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0004\u0002\u001b", objects);
        } else if (operation == 3) {
            return new AxleWeightReport();
        } else {
            if (operation == 4) {
                return new MessageWrapper(DEFAULT_INSTANCE);
            }
            if (operation == 5) {
                return DEFAULT_INSTANCE;
            }
            if (operation != 6) {
                throw new UnsupportedOperationException();
            }
            Parser parser = PARSER;
            if (parser == null) {
                synchronized (AxleWeightReport.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
            }
            return parser;
        }
    }
}
