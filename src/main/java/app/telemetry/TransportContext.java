/*
 * Describes where an event is sent: a transport name, optional payload bytes and a priority.
 * builder returns a DataHolder preset to EventPriority.DEFAULT, and withPriority fills such a
 * holder with this name and payload and a new priority, then builds a new context. equals compares
 * payload contents through Arrays.equals, and hashCode mixes all three fields.
 */
package app.telemetry;

import android.util.Base64;

import app.core3.DataHolder;
import app.priority.EventPriority;

import java.util.Arrays;

public final class TransportContext {
  public final String transportName;
  public final byte[] payload;
  public final EventPriority priority;

  public TransportContext(final String transportName,
      final byte[] payload,
      final EventPriority priority) {
    this.transportName = transportName;
    this.payload = payload;
    this.priority = priority;
  }

  public static DataHolder builder() {
    var dataHolder = new DataHolder(8);
    dataHolder.setPriority(EventPriority.DEFAULT);
    return dataHolder;
  }

  public final String describe() {
    byte[] bArr = this.payload;
    return String.format("TransportContext(%s, %s, %s)",
        this.transportName,
        this.priority,
        bArr == null ? "" : Base64.encodeToString(bArr, 2));
  }

  public final TransportContext withPriority(final EventPriority priority) {
    var dataHolder = builder();
    dataHolder.setBackendName(this.transportName);
    dataHolder.setPriority(priority);
    // The payload reference is shared with the new context, not copied.
    dataHolder.second = this.payload;
    return dataHolder.buildEvent();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof TransportContext) {
      var transportContext = (TransportContext) obj;
      return this.transportName.equals(transportContext.transportName) && Arrays.equals(this.payload,
          transportContext.payload) && this.priority.equals(transportContext.priority);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003 and xor mixing as equals' fields, with Arrays.hashCode so
    // equal byte contents give equal hashes.
    return ((((this.transportName.hashCode() ^ 1000003) * 1000003) ^
        Arrays.hashCode(this.payload)) * 1000003) ^ this.priority.hashCode();
  }

  @Override
  public String toString() {
    return describe();
  }
}
