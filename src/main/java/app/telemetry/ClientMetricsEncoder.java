/*
 * Encodes a MetricsReport as four tagged fields: window (tag 1), logSourceMetrics (tag 2),
 * globalMetrics (tag 3) and appNamespace (tag 4). The static block builds the singleton and one
 * FieldKey per field from a named builder plus a ProtoTag. encode only hands each report field to
 * the EncodeContext under its descriptor. ProtoEncoderRegistry maps MetricsReport to INSTANCE, and
 * it maps TimeRange, the type of window, to TimeWindowEncoder.
 */
package app.telemetry;

import app.annotations.ProtoTag;
import app.core3.DescriptorBuilder;
import app.encoders.EncodeContext;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.encoding.DescriptorFactory;
import app.telemetry.model.MetricsReport;
import app.telemetry.model.TimeRange;

import java.io.IOException;

public final class ClientMetricsEncoder implements ValueEncoder {
  public static final FieldKey APP_NAMESPACE_DESCRIPTOR;
  public static final ClientMetricsEncoder INSTANCE;
  public static final FieldKey GLOBAL_METRICS_DESCRIPTOR;
  public static final FieldKey LOG_SOURCE_METRICS_DESCRIPTOR;
  public static final FieldKey WINDOW_DESCRIPTOR;

  static {
    final ClientMetricsEncoder clientMetricsEncoder = new ClientMetricsEncoder();
    INSTANCE = clientMetricsEncoder;
    DescriptorBuilder windowBuilder = FieldKey.builder("window");
    ProtoTag windowTag = ProtoTag.create();
    windowTag.tag = 1;
    // Each descriptor pairs the field name with a fixed tag number, and the four tags 1 to 4 must
    // stay distinct.
    WINDOW_DESCRIPTOR = DescriptorFactory.withTag(windowTag, windowBuilder);
    DescriptorBuilder logSourceMetricsBuilder = FieldKey.builder("logSourceMetrics");
    ProtoTag logSourceMetricsTag = ProtoTag.create();
    logSourceMetricsTag.tag = 2;
    LOG_SOURCE_METRICS_DESCRIPTOR = DescriptorFactory.withTag(logSourceMetricsTag, logSourceMetricsBuilder);
    DescriptorBuilder globalMetricsBuilder = FieldKey.builder("globalMetrics");
    ProtoTag globalMetricsTag = ProtoTag.create();
    globalMetricsTag.tag = 3;
    GLOBAL_METRICS_DESCRIPTOR = DescriptorFactory.withTag(globalMetricsTag, globalMetricsBuilder);
    DescriptorBuilder appNamespaceBuilder = FieldKey.builder("appNamespace");
    ProtoTag appNamespaceTag = ProtoTag.create();
    appNamespaceTag.tag = 4;
    APP_NAMESPACE_DESCRIPTOR = DescriptorFactory.withTag(appNamespaceTag, appNamespaceBuilder);
  }

  @Override
  public void encode(
      final Object object,
      final Object object2) throws IOException {
    MetricsReport report = (MetricsReport) object;
    final EncodeContext context = (EncodeContext) object2;
    // window is a TimeRange, the type ProtoEncoderRegistry pairs with TimeWindowEncoder.
    final TimeRange field = report.window;
    context.add(WINDOW_DESCRIPTOR, field);
    // Fields are added in tag order: 1 above, then 2, 3 and 4.
    context.add(LOG_SOURCE_METRICS_DESCRIPTOR, report.logSourceMetrics);
    context.add(GLOBAL_METRICS_DESCRIPTOR, report.globalMetrics);
    context.add(APP_NAMESPACE_DESCRIPTOR, report.appNamespace);
  }
}
