/*
 * VehicleMessage creates this builder from its default instance, through newBuilder and
 * dynamicMethod.
 */
package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;

public final class VehicleMessageBuilder extends GeneratedMessageLite.Builder {
    public VehicleMessageBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
