package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtobufArrayList;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.c0_2;
import com.google.protobuf.i0_2;

public final class AxleWeightReport extends GeneratedMessageLite {
    public static final int AXLE_COUNT_FIELD_NUMBER = 1;
    private static final AxleWeightReport DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int WEIGHT_MEASUREMENTS_FIELD_NUMBER = 2;
    private int axleCount_;
    private i0_2 weightMeasurements_ = ProtobufArrayList.d;

    static {
        AxleWeightReport axleWeightReport = new AxleWeightReport();
        DEFAULT_INSTANCE = axleWeightReport;
        GeneratedMessageLite.k(AxleWeightReport.class, axleWeightReport);
    }

    public static AxleWeightReport getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Protobuf runtime callback; the argument selects the requested operation.
    @Override
    public final Object f(int method) {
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
            return new RawMessageInfo(axleWeightReport, "", objects);
        } else if (operation == 3) {
            return new AxleWeightReport();
        } else {
            if (operation == 4) {
                return new MessageBuilder(22);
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
                        parser = new c0_2(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
            }
            return parser;
        }
    }
}
