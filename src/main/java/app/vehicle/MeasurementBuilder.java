package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.b0_2;

public final class MeasurementBuilder extends b0_2 {
    public MeasurementBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
