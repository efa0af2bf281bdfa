/*
 * Queue of received cloud commands: insert adds one, getOldest and delete take them off in arrival
 * order, and count reports the backlog.
 */
package app.db.sessions;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.storage.CloudCommandEntity;

/**
 * The cloud commands received and not yet handled (table cloud_command), handled oldest first.
 */
@Dao
public interface CloudCommandDao {

    /**
     * A conflicting row is not inserted and -1 is returned, so a command received twice is kept
     * once.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(CloudCommandEntity entity);

    /**
     * Null when no command is waiting.
     */
    @Query("SELECT * FROM cloud_command ORDER BY received_at ASC LIMIT 1")
    CloudCommandEntity getOldest();

    @Query("DELETE FROM cloud_command WHERE command_id = :commandId")
    int delete(String commandId);

    @Query("SELECT COUNT(*) FROM cloud_command")
    int count();
}
