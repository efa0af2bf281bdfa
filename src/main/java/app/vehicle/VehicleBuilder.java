/*
 * Builder that Vehicle2's callback creates around its default instance; Vehicle2.newBuilder casts
 * to this type.
 */
package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;


public final class VehicleBuilder extends GeneratedMessageLite.Builder {
    public VehicleBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
