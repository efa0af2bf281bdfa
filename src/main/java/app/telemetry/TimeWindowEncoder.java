/*
 * Encodes a TimeRange as startMs under tag 1 and endMs under tag 2. The singleton and both field
 * keys are built once in the static block, and ProtoEncoderRegistry maps TimeRange to INSTANCE,
 * which is the type ClientMetricsEncoder writes as window.
 */
package app.telemetry;

import app.annotations.ProtoTag;
import app.core3.DescriptorBuilder;
import app.encoders.EncodeContext;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.encoding.DescriptorFactory;
import app.telemetry.model.TimeRange;

import java.io.IOException;

public final class TimeWindowEncoder implements ValueEncoder {
  public static final FieldKey END_MS_DESCRIPTOR;
  public static final TimeWindowEncoder INSTANCE;
  public static final FieldKey START_MS_DESCRIPTOR;

  static {
    TimeWindowEncoder timeWindowEncoder = new TimeWindowEncoder();
    INSTANCE = timeWindowEncoder;
    DescriptorBuilder startBuilder = FieldKey.builder("startMs");
    ProtoTag startTag = ProtoTag.create();
    startTag.tag = 1;
    START_MS_DESCRIPTOR = DescriptorFactory.withTag(startTag, startBuilder);
    DescriptorBuilder endBuilder = FieldKey.builder("endMs");
    ProtoTag endTag = ProtoTag.create();
    endTag.tag = 2;
    END_MS_DESCRIPTOR = DescriptorFactory.withTag(endTag, endBuilder);
  }

  @Override
  public void encode(
      final Object object,
      final Object object2) throws IOException {
    TimeRange timeRange = (TimeRange) object;
    final EncodeContext context = (EncodeContext) object2;
    // Start is added before end, matching tags 1 and 2.
    context.add(START_MS_DESCRIPTOR, timeRange.startMs);
    context.add(END_MS_DESCRIPTOR, timeRange.endMs);
  }
}
