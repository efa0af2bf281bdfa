/*
 * Collects the data blocks of download sessions, returns a session's blocks in a fixed order and
 * deletes them by session id.
 */
package app.db.sessions;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.storage.RemoteDownloadDataBlockEntity;

import java.util.List;

/**
 * The data blocks received for a remote download session (table remote_download_data_block).
 */
@Dao
public interface RemoteDownloadDataBlockDao {

    /**
     * A conflicting block replaces the stored one, so a block received twice is kept once.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(RemoteDownloadDataBlockEntity block);

    /**
     * A higher wrap_around_counter sorts later, whatever the block's sequence counter.
     */
    @Query("SELECT * FROM remote_download_data_block WHERE session_id = :sessionId ORDER BY sid, trep, wrap_around_counter, block_sequence_counter")
    List<RemoteDownloadDataBlockEntity> getBySessionId(String sessionId);

    @Query("DELETE FROM remote_download_data_block WHERE session_id = :sessionId")
    int deleteBySessionId(String sessionId);
}
