package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtobufArrayList;
import com.google.protobuf.RawMessageInfo;
import com.google.protobuf.c0_2;
import com.google.protobuf.i0_2;

public final class LaneInfo extends GeneratedMessageLite {
    private static final LaneInfo DEFAULT_INSTANCE;
    public static final int LANE_ID_FIELD_NUMBER = 2;
    public static final int MANEUVERS_FIELD_NUMBER = 3;
    public static final int MAX_LANE_ID_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    private int laneId_;
    private i0_2 maneuvers_ = ProtobufArrayList.d;
    private int maxLaneId_;

    static {
        LaneInfo laneInfo = new LaneInfo();
        DEFAULT_INSTANCE = laneInfo;
        GeneratedMessageLite.k(LaneInfo.class, laneInfo);
    }

    public static LaneInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LaneInfo getDefaultInstanceForType() {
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
            Object[] objects = {"maxLaneId_", "laneId_", "maneuvers_", Maneuver.class};
            LaneInfo laneInfo = DEFAULT_INSTANCE;
            return new RawMessageInfo(laneInfo, "", objects);
        } else if (operation == 3) {
            return new LaneInfo();
        } else {
            if (operation == 4) {
                return new MessageBuilder(9);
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
                        parser = new c0_2(DEFAULT_INSTANCE);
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
