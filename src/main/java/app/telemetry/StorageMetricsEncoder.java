/*
 * Encodes OverallMetrics as its storage value under the field name storageMetrics with tag 1. The
 * singleton and the field key are built once in the static block, and ProtoEncoderRegistry maps
 * OverallMetrics to INSTANCE.
 */
package app.telemetry;

import app.annotations.ProtoTag;
import app.core3.DescriptorBuilder;
import app.encoders.EncodeContext;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.encoding.DescriptorFactory;
import app.telemetry.model.OverallMetrics;

import java.io.IOException;

public final class StorageMetricsEncoder implements ValueEncoder {
  public static final FieldKey STORAGE_METRICS_DESCRIPTOR;
  public static final StorageMetricsEncoder INSTANCE;

  static {
    var storageMetricsEncoder = new StorageMetricsEncoder();
    INSTANCE = storageMetricsEncoder;
    DescriptorBuilder storageMetricsBuilder = FieldKey.builder("storageMetrics");
    ProtoTag storageMetricsTag = ProtoTag.create();
    storageMetricsTag.tag = 1;
    STORAGE_METRICS_DESCRIPTOR = DescriptorFactory.withTag(storageMetricsTag, storageMetricsBuilder);
  }

  @Override
  public void encode(final Object object,
      final Object object2) throws IOException {
    OverallMetrics metrics = (OverallMetrics) object;
    final EncodeContext context = (EncodeContext) object2;
    // The one field is added under its descriptor, carrying the storageMetrics name and tag 1.
    context.add(STORAGE_METRICS_DESCRIPTOR, metrics.storage);
  }
}
