package app.storage;

import com.renravik.drivers.model.ChatMessage;
import com.google.protobuf.z0_2;

import app.mapping.ActivationTypeMapper;
import app.time.Timestamp;
import app.util.StringUtils;

/**
 * Storage row for a chat message; externalId, driverNumber, content and sender must be non-null.
 */
public final class ChatMessageEntity {

    public final long logId;

    public final Long queuedMessageId;

    public final String externalId;

    public final String driverNumber;

    public final String content;

    public final String sender;

    public final long timeSent;

    public final int type;

    public final int status;

    public ChatMessageEntity(long logId, Long queuedMessageId, String externalId, String driverNumber, String content, String sender, long timeSent, int type, int status) {
        this.logId = logId;
        this.queuedMessageId = queuedMessageId;
        StringUtils.checkNotNullParameter(externalId, "externalId");
        this.externalId = externalId;
        StringUtils.checkNotNullParameter(driverNumber, "driverNumber");
        this.driverNumber = driverNumber;
        StringUtils.checkNotNullParameter(content, "content");
        this.content = content;
        StringUtils.checkNotNullParameter(sender, "sender");
        this.sender = sender;
        this.timeSent = timeSent;
        this.type = type;
        this.status = status;
    }

    public final ChatMessage toChatMessage() {
        // timeSent is stored as a long and wrapped in a Timestamp here; type and status pass
        // through unchanged.
        return new ChatMessage(this.logId, this.queuedMessageId, this.externalId, this.driverNumber, this.content, this.sender, new Timestamp(this.timeSent), this.type, this.status);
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
        if (!StringUtils.areEqual(this.queuedMessageId, chatMessageEntity.queuedMessageId) || !StringUtils.areEqual(this.externalId, chatMessageEntity.externalId) || !StringUtils.areEqual(this.driverNumber, chatMessageEntity.driverNumber) || !StringUtils.areEqual(this.content, chatMessageEntity.content) || !StringUtils.areEqual(this.sender, chatMessageEntity.sender)) {
            return false;
        }
        return this.timeSent == chatMessageEntity.timeSent && this.type == chatMessageEntity.type && this.status == chatMessageEntity.status;
    }

    @Override
    public final int hashCode() {
        long id = this.logId;
        Long queuedMessageId = this.queuedMessageId;
        int hash = ((((int) (id ^ (id >>> 32))) * 31) + (queuedMessageId == null ? 0 : queuedMessageId.hashCode())) * 31;
        int hash2 = ActivationTypeMapper.combineHash(this.externalId, hash, 31);
        int hash3 = ActivationTypeMapper.combineHash(this.driverNumber, hash2, 31);
        int hash4 = ActivationTypeMapper.combineHash(this.content, hash3, 31);
        int hash5 = ActivationTypeMapper.combineHash(this.sender, hash4, 31);
        long time = this.timeSent;
        // The last three fields are mixed in the same order equals compares them.
        return ((hash5 + ((int) (time ^ (time >>> 32)))) * 31 + this.type) * 31 + this.status;
    }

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
        return z0_2.p(sb, this.status, ')');
    }
}
