/*
 * Encodes DroppedEvents as eventsDroppedCount under tag 1 and reason under tag 3; no field of this
 * encoder uses tag 2. The singleton and both field keys are built once in the static block, and
 * ProtoEncoderRegistry maps DroppedEvents to INSTANCE.
 */
package app.telemetry;

import app.annotations.ProtoTag;
import app.core3.DescriptorBuilder;
import app.encoders.EncodeContext;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.encoding.DescriptorFactory;
import app.telemetry.model.DroppedEvents;

import java.io.IOException;

public final class EventsDroppedEncoder implements ValueEncoder {
  public static final FieldKey EVENTS_DROPPED_COUNT_DESCRIPTOR;
  public static final FieldKey REASON_DESCRIPTOR;
  public static final EventsDroppedEncoder INSTANCE;

  static {
    var eventsDroppedEncoder = new EventsDroppedEncoder();
    INSTANCE = eventsDroppedEncoder;
    DescriptorBuilder countBuilder = FieldKey.builder("eventsDroppedCount");
    ProtoTag countTag = ProtoTag.create();
    countTag.tag = 1;
    EVENTS_DROPPED_COUNT_DESCRIPTOR = DescriptorFactory.withTag(countTag, countBuilder);
    DescriptorBuilder reasonBuilder = FieldKey.builder("reason");
    ProtoTag reasonTag = ProtoTag.create();
    // The reason field takes tag 3, so its number differs from its position, which is second here.
    reasonTag.tag = 3;
    REASON_DESCRIPTOR = DescriptorFactory.withTag(reasonTag, reasonBuilder);
  }

  @Override
  public void encode(
      final Object object,
      final Object object2) throws IOException {
    DroppedEvents droppedEvents = (DroppedEvents) object;
    final EncodeContext context = (EncodeContext) object2;
    // Count and reason are added under their own descriptors, so each keeps its name and tag.
    context.add(EVENTS_DROPPED_COUNT_DESCRIPTOR, droppedEvents.count);
    context.add(REASON_DESCRIPTOR, droppedEvents.reason);
  }
}
