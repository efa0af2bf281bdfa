/*
 * Room row for the chat_message table that holds one chat message and turns it into the
 * ChatMessage model through toChatMessage. The send time is kept as epoch milliseconds, and type
 * and status as plain integers. The constructor rejects null externalId, driverNumber, content and
 * sender, so queuedMessageId is the only reference field that may be null. equals, hashCode and
 * toString cover all nine fields.
 */
package app.storage;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;
import com.renravik.drivers.model.ChatMessage;

import org.joda.time.DateTime;


@Entity(tableName = "chat_message")
public final class ChatMessageEntity {

    /**
     * Room assigns the id on insert when it is 0; the column is id while the field is logId.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public final long logId;

    /**
     * Boxed so the column can be null; areEqual accepts null and hashCode counts it as 0.
     */
    @ColumnInfo(name = "queued_message_id")
    public final Long queuedMessageId;

    @ColumnInfo(name = "external_id")
    public final String externalId;

    @ColumnInfo(name = "driver_number")
    public final String driverNumber;

    public final String content;

    public final String sender;

    /**
     * Epoch milliseconds; toChatMessage reads it with new DateTime, which uses the default time
     * zone.
     */
    @ColumnInfo(name = "time_sent")
    public final long timeSent;

    public final int type;

    public final int status;

    /**
     * Null checks run per field just before assignment, so a null externalId throws before
     * driverNumber is looked at.
     */
    public ChatMessageEntity(long logId, Long queuedMessageId, String externalId, String driverNumber, String content, String sender, long timeSent, int type, int status) {
        this.logId = logId;
        this.queuedMessageId = queuedMessageId;
        Intrinsics.checkNotNullParameter(externalId, "externalId");
        this.externalId = externalId;
        Intrinsics.checkNotNullParameter(driverNumber, "driverNumber");
        this.driverNumber = driverNumber;
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
        Intrinsics.checkNotNullParameter(sender, "sender");
        this.sender = sender;
        this.timeSent = timeSent;
        this.type = type;
        this.status = status;
    }

    /**
     * Builds a new ChatMessage on every call and passes logId as the model's first argument.
     */
    public final ChatMessage toChatMessage() {
        // timeSent is stored as a long and wrapped in a DateTime here; type and status pass
        // through unchanged.
        return new ChatMessage(this.logId, this.queuedMessageId, this.externalId, this.driverNumber, this.content, this.sender, new DateTime(this.timeSent), this.type, this.status);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMessageEntity)) {
            return false;
        }
        ChatMessageEntity chatMessageEntity = (ChatMessageEntity) obj;
        if (this.logId != chatMessageEntity.logId) {
            return false;
        }
        // The four string fields are never null after construction, but areEqual is used
        // throughout for uniformity with queuedMessageId.
        if (!Intrinsics.areEqual(this.queuedMessageId, chatMessageEntity.queuedMessageId) || !Intrinsics.areEqual(this.externalId, chatMessageEntity.externalId) || !Intrinsics.areEqual(this.driverNumber, chatMessageEntity.driverNumber) || !Intrinsics.areEqual(this.content, chatMessageEntity.content) || !Intrinsics.areEqual(this.sender, chatMessageEntity.sender)) {
            return false;
        }
        return this.timeSent == chatMessageEntity.timeSent && this.type == chatMessageEntity.type && this.status == chatMessageEntity.status;
    }

    /**
     * Mirrors equals: every field that equals compares is folded in, in the same order.
     */
    @Override
    public final int hashCode() {
        long id = this.logId;
        Long queuedMessageId = this.queuedMessageId;
        // For logId 1 and no queued message id: 1 * 31 + 0 = 31, times 31 gives 961 before
        // externalId is added.
        int hash = ((((int) (id ^ (id >>> 32))) * 31) + (queuedMessageId == null ? 0 : queuedMessageId.hashCode())) * 31;
        int hash2 = (hash + this.externalId.hashCode()) * 31;
        int hash3 = (hash2 + this.driverNumber.hashCode()) * 31;
        int hash4 = (hash3 + this.content.hashCode()) * 31;
        int hash5 = (hash4 + this.sender.hashCode()) * 31;
        long time = this.timeSent;
        // type and status are ints, so they are added directly, with no hashing step of their own.
        return ((hash5 + ((int) (time ^ (time >>> 32)))) * 31 + this.type) * 31 + this.status;
    }

    /**
     * Prints the message content in full.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ChatMessageEntity(id=");
        sb.append(this.logId);
        sb.append(", queuedMessageId=");
        sb.append(this.queuedMessageId);
        sb.append(", externalId=");
        sb.append(this.externalId);
        sb.append(", driverNumber=");
        sb.append(this.driverNumber);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(", sender=");
        sb.append(this.sender);
        sb.append(", timeSent=");
        sb.append(this.timeSent);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", status=");
        return sb.append(this.status).append(')').toString();
    }
}
