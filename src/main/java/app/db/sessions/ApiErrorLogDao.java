/*
 * Failed API requests are appended here, read back oldest first, and pruned by age or all at once.
 */
package app.db.sessions;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.storage.ApiErrorLogEntity;

import java.util.List;

/**
 * The log of API requests that failed (table api_error_log); a failed request tree is stored
 * with each child's parent_id pointing at its parent's log row.
 */
@Dao
public interface ApiErrorLogDao {

    /**
     * Returns the new row id; a child's parent_id needs that id, so a parent is inserted before
     * its children.
     */
    @Insert
    long insert(ApiErrorLogEntity entity);

    @Query("SELECT * FROM api_error_log ORDER BY timestamp ASC")
    List<ApiErrorLogEntity> getAll();

    /** Removes the entries older than the given time; returns how many were removed. */
    @Query("DELETE FROM api_error_log WHERE timestamp < :timestamp")
    int deleteOlderThan(long timestamp);

    /**
     * Returns the number of rows removed, 0 for an empty table.
     */
    @Query("DELETE FROM api_error_log")
    int deleteAll();
}
