/*
 * Room row for the remote_download_data_block table, holding one block of data from a remote
 * download session. A block is identified by the five-column composite key of session id, sid,
 * trep, block sequence counter and wrap-around counter, so each combination of those five values
 * can exist only once. dateTime and the non-null data text are the payload. equals, hashCode and
 * toString cover all seven fields.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;


/**
 * Names in primaryKeys are column names, so session_id, block_sequence_counter and
 * wrap_around_counter must match the ColumnInfo names below; sid and trep use their field names.
 */
@Entity(tableName = "remote_download_data_block", primaryKeys = {"session_id", "sid", "trep", "block_sequence_counter", "wrap_around_counter"})
public final class RemoteDownloadDataBlockEntity {

    // NonNull is needed because a key column cannot be null.
    @NonNull
    @ColumnInfo(name = "session_id")
    public final String sessionId;

    public final int sid;

    public final int trep;

    @ColumnInfo(name = "block_sequence_counter")
    public final int blockSequenceCounter;

    @ColumnInfo(name = "wrap_around_counter")
    public final int wrapAroundCounter;

    // Not part of the key, so blocks differing only in dateTime share one key.
    @ColumnInfo(name = "date_time")
    public final long dateTime;

    public final String data;

    // sessionId and data are checked for null; the four ints and dateTime are primitives and
    // cannot be null.
    public RemoteDownloadDataBlockEntity(String sessionId, int sid, int trep, int blockSequenceCounter, int wrapAroundCounter, long dateTime, String data) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
        this.sid = sid;
        this.trep = trep;
        this.blockSequenceCounter = blockSequenceCounter;
        this.wrapAroundCounter = wrapAroundCounter;
        this.dateTime = dateTime;
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    // Compares the key fields first, then dateTime and data, stopping at the first mismatch.
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteDownloadDataBlockEntity)) {
            return false;
        }
        RemoteDownloadDataBlockEntity remoteDownloadDataBlockEntity = (RemoteDownloadDataBlockEntity) obj;
        return Intrinsics.areEqual(this.sessionId, remoteDownloadDataBlockEntity.sessionId) && this.sid == remoteDownloadDataBlockEntity.sid && this.trep == remoteDownloadDataBlockEntity.trep && this.blockSequenceCounter == remoteDownloadDataBlockEntity.blockSequenceCounter && this.wrapAroundCounter == remoteDownloadDataBlockEntity.wrapAroundCounter && this.dateTime == remoteDownloadDataBlockEntity.dateTime && Intrinsics.areEqual(this.data, remoteDownloadDataBlockEntity.data);
    }

    @Override
    public final int hashCode() {
        // Folds the five key fields in order; for sessionId hash h, sid 1, trep 0, counters 0 and
        // 0 this gives ((((h * 31 + 1) * 31) * 31) * 31) * 31.
        int hash = ((((((((this.sessionId.hashCode() * 31) + this.sid) * 31) + this.trep) * 31) + this.blockSequenceCounter) * 31) + this.wrapAroundCounter) * 31;
        long time = this.dateTime;
        // data is added last, after dateTime's folded value is multiplied by 31.
        return this.data.hashCode() + ((hash + ((int) (time ^ (time >>> 32)))) * 31);
    }

    // Prints data in full.
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RemoteDownloadDataBlockEntity(sessionId=");
        sb.append(this.sessionId);
        sb.append(", sid=");
        sb.append(this.sid);
        sb.append(", trep=");
        sb.append(this.trep);
        sb.append(", blockSequenceCounter=");
        sb.append(this.blockSequenceCounter);
        sb.append(", wrapAroundCounter=");
        sb.append(this.wrapAroundCounter);
        sb.append(", dateTime=");
        sb.append(this.dateTime);
        sb.append(", data=");
        return sb.append(this.data).append(')').toString();
    }
}
