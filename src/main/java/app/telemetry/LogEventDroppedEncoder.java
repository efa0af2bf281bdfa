/*
 * Encodes SourceMetrics as logSource under tag 1 and logEventDropped, taken from droppedEvents,
 * under tag 2. The singleton and both field keys are built once in the static block, and
 * ProtoEncoderRegistry maps SourceMetrics to INSTANCE so the context can use this encoder for that
 * type.
 */
package app.telemetry;

import app.annotations.ProtoTag;
import app.core3.DescriptorBuilder;
import app.encoders.EncodeContext;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.encoding.DescriptorFactory;
import app.telemetry.model.SourceMetrics;

import java.io.IOException;

public final class LogEventDroppedEncoder implements ValueEncoder {
  public static final LogEventDroppedEncoder INSTANCE;
  public static final FieldKey LOG_EVENT_DROPPED_DESCRIPTOR;
  public static final FieldKey LOG_SOURCE_DESCRIPTOR;

  static {
    var logEventDroppedEncoder = new LogEventDroppedEncoder();
    INSTANCE = logEventDroppedEncoder;
    DescriptorBuilder logSourceBuilder = FieldKey.builder("logSource");
    ProtoTag logSourceTag = ProtoTag.create();
    logSourceTag.tag = 1;
    LOG_SOURCE_DESCRIPTOR = DescriptorFactory.withTag(logSourceTag, logSourceBuilder);
    DescriptorBuilder logEventDroppedBuilder = FieldKey.builder("logEventDropped");
    ProtoTag logEventDroppedTag = ProtoTag.create();
    // The field name is logEventDropped while the source field is droppedEvents, so the encoded
    // name differs from the Java field name.
    logEventDroppedTag.tag = 2;
    LOG_EVENT_DROPPED_DESCRIPTOR = DescriptorFactory.withTag(logEventDroppedTag, logEventDroppedBuilder);
  }

  @Override
  public void encode(
      final Object object,
      final Object object2) throws IOException {
    SourceMetrics sourceMetrics = (SourceMetrics) object;
    final EncodeContext context = (EncodeContext) object2;
    context.add(LOG_SOURCE_DESCRIPTOR, sourceMetrics.logSource);
    // Added second so the fields follow their tag order.
    context.add(LOG_EVENT_DROPPED_DESCRIPTOR, sourceMetrics.droppedEvents);
  }
}
