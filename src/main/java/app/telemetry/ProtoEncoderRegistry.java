/*
 * Builds, once at class load, the encoder configuration for the telemetry model types: a map from
 * each class to its ValueEncoder singleton, a value-encoder map that ends up empty, and the shared
 * fallback encoder, all combined in one DataHolder.
 */
package app.telemetry;

import app.core3.DataHolder;
import app.fallback.FallbackEncoder;
import app.proto.DefaultEncoders;
import app.telemetry.model.CacheMetrics;
import app.telemetry.model.DroppedEvents;
import app.telemetry.model.MetricsReport;
import app.telemetry.model.OverallMetrics;
import app.telemetry.model.SourceMetrics;
import app.telemetry.model.TimeRange;

import java.util.HashMap;

public abstract class ProtoEncoderRegistry {
  public static final DataHolder protoEncoderConfig;

  static {
    // Each type is registered as an object encoder and removed from the value encoders
    HashMap objectEncoders = new HashMap<>();
    HashMap valueEncoders = new HashMap<>();
    final FallbackEncoder defaultEncoder = DefaultEncoders.defaultEncoder;
    // The key here is this registry's own class, which is paired with ClientMetricsProtoEncoder.
    objectEncoders.put(ProtoEncoderRegistry.class, ClientMetricsProtoEncoder.INSTANCE);
    valueEncoders.remove(ProtoEncoderRegistry.class);
    objectEncoders.put(MetricsReport.class, ClientMetricsEncoder.INSTANCE);
    valueEncoders.remove(MetricsReport.class);
    objectEncoders.put(TimeRange.class, TimeWindowEncoder.INSTANCE);
    valueEncoders.remove(TimeRange.class);
    objectEncoders.put(SourceMetrics.class, LogEventDroppedEncoder.INSTANCE);
    valueEncoders.remove(SourceMetrics.class);
    objectEncoders.put(DroppedEvents.class, EventsDroppedEncoder.INSTANCE);
    valueEncoders.remove(DroppedEvents.class);
    objectEncoders.put(OverallMetrics.class, StorageMetricsEncoder.INSTANCE);
    valueEncoders.remove(OverallMetrics.class);
    objectEncoders.put(CacheMetrics.class, CacheSizeEncoder.INSTANCE);
    valueEncoders.remove(CacheMetrics.class);
    // Both maps are copied into new HashMaps, so the holder does not share the local maps.
    protoEncoderConfig = new DataHolder(new HashMap(objectEncoders), new HashMap(valueEncoders), defaultEncoder, 13);
  }
}
