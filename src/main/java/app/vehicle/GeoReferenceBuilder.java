/*
 * Builder that GeoReference2's callback creates around its default instance;
 * GeoReference2.newBuilder casts to this type.
 */
package app.vehicle;

import com.google.protobuf.GeneratedMessageLite;


public final class GeoReferenceBuilder extends GeneratedMessageLite.Builder {
    public GeoReferenceBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
