/*
 * Room row for the cloud_command table: a command string keyed by a caller-supplied id, plus the
 * time it was received. The constructor rejects null for both strings, so equals and hashCode use
 * them without null guards, and all three fields take part in both.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;


@Entity(tableName = "cloud_command")
public final class CloudCommandEntity {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "command_id")
    public final String commandId;

    public final String command;

    /**
     * Stored as a long under the column received_at; its unit is not fixed here.
     */
    @ColumnInfo(name = "received_at")
    public final long receivedAt;

    /**
     * receivedAt comes first, unlike the field order; a null commandId is reported under the name
     * "id".
     */
    public CloudCommandEntity(long receivedAt, String commandId, String command) {
        Intrinsics.checkNotNullParameter(commandId, "id");
        this.commandId = commandId;
        Intrinsics.checkNotNullParameter(command, "command");
        this.command = command;
        this.receivedAt = receivedAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CloudCommandEntity)) {
            return false;
        }
        CloudCommandEntity cloudCommandEntity = (CloudCommandEntity) obj;
        if (!Intrinsics.areEqual(this.commandId, cloudCommandEntity.commandId)) {
            return false;
        }
        // Row identity is the id, but equality also needs the same command and receivedAt.
        return Intrinsics.areEqual(this.command, cloudCommandEntity.command) && this.receivedAt == cloudCommandEntity.receivedAt;
    }

    @Override
    public final int hashCode() {
        long time = this.receivedAt;
        // For commandId "a" (97), command "b" (98) and receivedAt 0: (97 * 31 + 98) * 31 = 96255.
        return (this.commandId.hashCode() * 31 + this.command.hashCode()) * 31 + ((int) (time ^ (time >>> 32)));
    }

    /**
     * Labels commandId as "id" in its output.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CloudCommandEntity(id=");
        sb.append(this.commandId);
        sb.append(", command=");
        sb.append(this.command);
        sb.append(", receivedAt=");
        sb.append(this.receivedAt);
        sb.append(")");
        return sb.toString();
    }
}
