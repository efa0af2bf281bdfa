/*
 * Stores, finds and updates chat messages. The list queries are scoped to one driver number, so
 * each driver's messages stay apart. Single messages are found by local row id or by the server's
 * external_id, and outgoing ones move through integer statuses set by updateStatus. The Flow
 * queries re-emit the whole list whenever chat_message changes.
 */
package app.db.sessions;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import app.storage.ChatMessageEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The chat messages (table chat_message) of every driver on this device.
 */
@Dao
public interface ChatMessageDao {

    /**
     * Returns the new row id, which findById, getMessageWithReadReceipts and updateStatus(int,
     * long) take.
     */
    @Insert
    long insert(ChatMessageEntity entity);

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM chat_message WHERE id = :id")
    ChatMessageEntity findById(long id);

    /** The message with this external (server) message number, or null. */
    @Query("SELECT * FROM chat_message WHERE external_id = :externalId LIMIT 1")
    ChatMessageEntity findByMessageNumber(String externalId);

    /** The driver's messages, oldest first, again whenever the table changes. */
    @Query("SELECT * FROM chat_message WHERE driver_number = :driverNumber ORDER BY time_sent ASC")
    Flow<List<ChatMessageEntity>> getMessages(String driverNumber);

    /** The driver's messages, oldest first, again whenever the table changes. */
    @Query("SELECT * FROM chat_message WHERE driver_number = :driverNumber ORDER BY time_sent ASC")
    Flow<List<ChatMessageEntity>> observeMessages(String driverNumber);

    /** The driver's messages in the given status (e.g. outgoing messages not yet sent). */
    @Query("SELECT * FROM chat_message WHERE status = :status AND driver_number = :driverNumber")
    List<ChatMessageEntity> getByStatus(int status, String driverNumber);

    /** One message with the read receipts of its planners. */
    @Transaction
    @Query("SELECT * FROM chat_message WHERE id = :id")
    ChatMessageWithReadReceipts getMessageWithReadReceipts(long id);

    /**
     * Returns the number of rows changed: 1, or 0 when the id is unknown.
     */
    @Query("UPDATE chat_message SET status = :status WHERE id = :id")
    int updateStatus(int status, long id);

    /**
     * Matches by server number instead of row id; returns 0 when that message is not stored yet.
     */
    @Query("UPDATE chat_message SET status = :status WHERE external_id = :externalId")
    int updateStatus(int status, String externalId);

    /**
     * Returns how many rows were removed; ids that are not stored are skipped, and an empty list
     * deletes nothing.
     */
    @Query("DELETE FROM chat_message WHERE id IN (:ids)")
    int deleteMessages(List<Long> ids);
}
