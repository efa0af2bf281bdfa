package app.talberia.util;

import java.util.UUID;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * An item of the trip queue: the queued data together with a random ID identifying it.
 */
public final class QueueEntry {
    /**
     * Random ID identifying this entry.
     */
    public final UUID uuid;

    /**
     * The queued data.
     */
    public final JsonObject data;

    /**
     * Neither argument is checked here; the enqueuer always passes a fresh random ID.
     */
    public QueueEntry(final UUID uuid, final JsonObject data) {
        this.uuid = uuid;
        this.data = data;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof QueueEntry)) {
            return false;
        } else {
            final QueueEntry other = (QueueEntry) o;
            // Entries match only when both the ID and the queued data are equal.
            return Intrinsics.areEqual(this.uuid, other.uuid) && Intrinsics.areEqual(this.data, other.data);
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the ID hash with the hash of the data's payload, using multiplier 31.
        return (this.uuid.hashCode() * 31 + this.data.hashCode());
    }

    @Override
    public final String toString() {
        return "Entry(id=" + this.uuid + ", data=" + this.data + ")";
    }
}
