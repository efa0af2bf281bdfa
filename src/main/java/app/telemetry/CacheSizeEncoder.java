/*
 * Encodes a CacheMetrics value as two tagged fields, the current and the maximum cache size in
 * bytes, by adding them to the EncodeContext. The singleton INSTANCE and both field keys are built
 * once in the static block, and ProtoEncoderRegistry maps CacheMetrics to INSTANCE.
 */
package app.telemetry;

import app.annotations.ProtoTag;
import app.core3.DescriptorBuilder;
import app.encoders.EncodeContext;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.encoding.DescriptorFactory;
import app.telemetry.model.CacheMetrics;

import java.io.IOException;

public final class CacheSizeEncoder implements ValueEncoder {
  public static final FieldKey CURRENT_CACHE_SIZE_BYTES_DESCRIPTOR;
  public static final FieldKey MAX_CACHE_SIZE_BYTES_DESCRIPTOR;
  public static final CacheSizeEncoder INSTANCE;

  static {
    var cacheSizeEncoder = new CacheSizeEncoder();
    INSTANCE = cacheSizeEncoder;
    DescriptorBuilder currentBuilder = FieldKey.builder("currentCacheSizeBytes");
    ProtoTag currentTag = ProtoTag.create();
    // Tags 1 and 2 set each field's number in the encoded message, so changing them changes the
    // encoded layout.
    currentTag.tag = 1;
    CURRENT_CACHE_SIZE_BYTES_DESCRIPTOR = DescriptorFactory.withTag(currentTag, currentBuilder);
    DescriptorBuilder maxBuilder = FieldKey.builder("maxCacheSizeBytes");
    ProtoTag maxTag = ProtoTag.create();
    maxTag.tag = 2;
    MAX_CACHE_SIZE_BYTES_DESCRIPTOR = DescriptorFactory.withTag(maxTag, maxBuilder);
  }

  @Override
  public void encode(
      final Object object,
      final Object object2) throws IOException {
    CacheMetrics cacheMetrics = (CacheMetrics) object;
    final EncodeContext context = (EncodeContext) object2;
    // Each value is added under its own descriptor, so the field name and tag travel with it.
    context.add(CURRENT_CACHE_SIZE_BYTES_DESCRIPTOR, cacheMetrics.currentBytes);
    context.add(MAX_CACHE_SIZE_BYTES_DESCRIPTOR, cacheMetrics.maxBytes);
  }
}
