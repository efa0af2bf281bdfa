/*
 * Holds one event: transport name, optional code, encoded payload, event and uptime timestamps in
 * milliseconds, and a metadata map whose values are read as strings. The metadata helpers return
 * defaults for missing keys. toBuilder copies every field into an EventBuilder that gets its own
 * copy of the map. equals, hashCode and toString all cover all six fields.
 */
package app.telemetry;

import app.events.EventBuilder;

import java.util.HashMap;
import java.util.Map;

public final class EventInternal {
  /**
   * Values are cast to String when read, so a non-string value makes the getters throw
   * ClassCastException.
   */
  public final Map autoMetadata;
  public final Integer code;
  public final Payload encodedPayload;
  public final long eventMillis;
  public final long uptimeMillis;
  public final String transportName;

  public EventInternal(
      final String transportName,
      final Integer code,
      final Payload encodedPayload,
      final long eventMillis,
      final long uptimeMillis,
      final Map autoMetadata) {
    this.transportName = transportName;
    this.code = code;
    this.encodedPayload = encodedPayload;
    this.eventMillis = eventMillis;
    this.uptimeMillis = uptimeMillis;
    this.autoMetadata = autoMetadata;
  }

  /** Returns the value mapped by {@code key}, or "" if there is none. */
  public final String getAutoMetadataValue(final String key) {
    String val = (String) autoMetadata.get(key);
    return val == null ? "" : val;
  }

  /** Returns the value mapped by {@code key} as an int, or 0 if there is none. */
  public final int getAutoMetadataInt(final String key) {
    String val = (String) autoMetadata.get(key);
    // A stored "42" yields 42; a value that is not a decimal integer makes Integer.valueOf throw
    // NumberFormatException.
    return val == null ? 0 : Integer.valueOf(val);
  }

  public final EventBuilder toBuilder() {
    EventBuilder builder = new EventBuilder(3);

    // A null transport name fails here, before any field is copied into the builder.
    if (transportName == null) {
      throw new NullPointerException("Null transportName");
    }
    builder.transportName = transportName;
    builder.code = code;
    builder.setPayload(encodedPayload);
    builder.eventMillis = eventMillis;
    builder.uptimeMillis = uptimeMillis;
    // Copying the map lets the builder's metadata change without touching this event's map.
    builder.autoMetadata = new HashMap(autoMetadata);

    return builder;
  }

  @Override
  public boolean equals(final Object other) {
    if (other == this) {
      return true;
    }
    if (other instanceof EventInternal) {
      EventInternal otherEvent = (EventInternal) other;
      // Only code is compared null-safely; the other reference fields are dereferenced directly,
      // so they must be non-null here.
      return transportName.equals(otherEvent.transportName)
          && (code == null ? otherEvent.code == null : code.equals(otherEvent.code))
          && encodedPayload.equals(otherEvent.encodedPayload)
          && eventMillis == otherEvent.eventMillis
          && uptimeMillis == otherEvent.uptimeMillis
          && autoMetadata.equals(otherEvent.autoMetadata);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then xoring the field's hash; for the
    // two longs, the high 32 bits are folded into the low bits, and the compound ^= narrows the
    // long result to int.
    int h = 1;
    h *= 1000003;
    h ^= transportName.hashCode();
    h *= 1000003;
    h ^= (code == null) ? 0 : code.hashCode();
    h *= 1000003;
    h ^= encodedPayload.hashCode();
    h *= 1000003;
    h ^= (eventMillis >>> 32) ^ eventMillis;
    h *= 1000003;
    h ^= (uptimeMillis >>> 32) ^ uptimeMillis;
    h *= 1000003;
    h ^= autoMetadata.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "EventInternal{"
        + "transportName="
        + transportName
        + ", "
        + "code="
        + code
        + ", "
        + "encodedPayload="
        + encodedPayload
        + ", "
        + "eventMillis="
        + eventMillis
        + ", "
        + "uptimeMillis="
        + uptimeMillis
        + ", "
        + "autoMetadata="
        + autoMetadata
        + "}";
  }
}
