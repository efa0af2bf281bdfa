package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.b0_2;

public final class GeoReferenceBuilder extends b0_2 {
    public GeoReferenceBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
