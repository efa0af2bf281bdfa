package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.b0_2;

public final class VehicleBuilder extends b0_2 {
    public VehicleBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
