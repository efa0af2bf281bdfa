package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;

public final class LaneInfo extends GeneratedMessageLite {
    private static final LaneInfo DEFAULT_INSTANCE;
    public static final int LANE_ID_FIELD_NUMBER = 2;
    public static final int MANEUVERS_FIELD_NUMBER = 3;
    public static final int MAX_LANE_ID_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    private int laneId_;
    private Internal.ProtobufList maneuvers_ = emptyProtobufList();
    private int maxLaneId_;

    static {
        LaneInfo laneInfo = new LaneInfo();
        DEFAULT_INSTANCE = laneInfo;
        GeneratedMessageLite.registerDefaultInstance(LaneInfo.class, laneInfo);
    }

    public static LaneInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LaneInfo defaultInstance() {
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
            Object[] objects = {"maxLaneId_", "laneId_", "maneuvers_", Maneuver.class};
            LaneInfo laneInfo = DEFAULT_INSTANCE;
            return newMessageInfo(laneInfo, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u0004\u0002\u0004\u0003\u001b", objects);
        } else if (operation == 3) {
            return new LaneInfo();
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
                synchronized (LaneInfo.class) {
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

    public final int getLaneId() {
        return this.laneId_;
    }
}
