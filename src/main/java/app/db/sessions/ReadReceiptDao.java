/*
 * Read receipts are added, changed or removed as whole rows and listed per message.
 */
package app.db.sessions;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.storage.PlannerEntity;

import java.util.List;

/**
 * The read receipts of outgoing chat messages (table read_receipt): which planner read which
 * message, and when.
 */
@Dao
public interface ReadReceiptDao {

    @Insert
    long insert(PlannerEntity receipt);

    @Update
    int update(PlannerEntity receipt);

    @Delete
    int delete(PlannerEntity receipt);

    /**
     * Earliest reader first; an empty list when nobody has read the message yet.
     */
    @Query("SELECT * FROM read_receipt WHERE message_id = :messageId ORDER BY time_read ASC")
    List<PlannerEntity> getForMessage(long messageId);
}
