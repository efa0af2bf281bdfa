/*
 * Room result type that ChatMessageDao.getMessageWithReadReceipts fills: one chat_message row plus
 * its read_receipt rows.
 */
package app.db.sessions;

import androidx.room.Embedded;
import androidx.room.Relation;

import app.storage.ChatMessageEntity;
import app.storage.PlannerEntity;

import java.util.List;

/**
 * A chat message with the read receipts (table read_receipt) whose message_id is its id.
 */
public final class ChatMessageWithReadReceipts {
    @Embedded
    public ChatMessageEntity chatMessage;

    @Relation(parentColumn = "id", entityColumn = "message_id")
    public List<PlannerEntity> readReceipts;

    public ChatMessageEntity getChatMessage() {
        return chatMessage;
    }

    public List<PlannerEntity> getReadReceipts() {
        return readReceipts;
    }
}
