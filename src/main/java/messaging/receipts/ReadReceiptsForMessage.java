/*
 * Pairs a chat message, which may be null, with its read receipts, and compares, hashes and prints
 * by both values.
 */
package messaging.receipts;

import app.storage.ChatMessageEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ReadReceiptsForMessage {

    public final ChatMessageEntity chatMessage;

    public final List readReceipts;

    public ReadReceiptsForMessage(final ChatMessageEntity chatMessage, final ArrayList readReceipts) {
        // Only the receipt list is checked for null; a null message is accepted and handled by
        // equals() and hashCode().
        Intrinsics.checkNotNullParameter(readReceipts, "readReceipts");
        this.chatMessage = chatMessage;
        this.readReceipts = readReceipts;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ReadReceiptsForMessage)) {
            return false;
        } else {
            final ReadReceiptsForMessage other = (ReadReceiptsForMessage) o;
            // Messages match when both are null or equal, and lists match element by element.
            return Intrinsics.areEqual(this.chatMessage, other.chatMessage) && Intrinsics.areEqual(this.readReceipts, other.readReceipts);
        }
    }

    @Override
    public final int hashCode() {
        // A null message contributes 0, so a null message with an empty list hashes to 0 * 31 + 1
        // = 1.
        return ((this.chatMessage == null ? 0 : this.chatMessage.hashCode()) * 31 + this.readReceipts.hashCode());
    }

    @Override
    public final String toString() {
        return "ReadReceiptsForMessage(chatMessageEntity=" + this.chatMessage + ", readReceipts=" + this.readReceipts + ")";
    }
}
