/*
 * Room row for the read_receipt table recording that a named planner read a message: the message
 * id, the planner's name and the read time. No equals or hashCode is defined, so two instances
 * with the same values compare by identity.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;



@Entity(tableName = "read_receipt")
public final class PlannerEntity {

    /**
     * Room assigns the key on insert when it is 0; the column keeps the field name id.
     */
    @PrimaryKey(autoGenerate = true)
    public final long id;

    /**
     * Stored under message_id; getChatMessageId returns this field under its domain name.
     */
    @ColumnInfo(name = "message_id")
    public final long parentId;

    @ColumnInfo(name = "planner_name")
    public final String plannerName;

    /**
     * Stored under time_read although the field is named timestamp.
     */
    @ColumnInfo(name = "time_read")
    public final long timestamp;

    /**
     * Argument order is id, parentId, timestamp, plannerName; only plannerName is checked for
     * null.
     */
    public PlannerEntity(long id, long parentId, long timestamp, String plannerName) {
        this.id = id;
        this.parentId = parentId;
        Intrinsics.checkNotNullParameter(plannerName, "plannerName");
        this.plannerName = plannerName;
        this.timestamp = timestamp;
    }

    /** The planner who read the message. */
    public String getReader() {
        return plannerName;
    }

    /** The id of the chat message that was read. */
    public long getChatMessageId() {
        return parentId;
    }
}
