/*
 * Builder that Measurement creates around its default instance; Measurement.newBuilder casts its
 * result to this type.
 */
package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;


public final class MeasurementBuilder extends GeneratedMessageLite.Builder {
    public MeasurementBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
