package app.chat

import app.storage.ChatMessageEntity
import app.storage.PlannerEntity

/**
 * A stored chat message with the read receipts the planners sent for it, oldest first.
 */
data class ChatMessageWithReadReceipts(
    val chatMessage: ChatMessageEntity,
    val readReceipts: List<PlannerEntity>,
)
