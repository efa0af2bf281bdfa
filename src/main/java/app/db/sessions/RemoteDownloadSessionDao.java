/*
 * Stores download sessions by string id and moves them between integer states. Readers take the
 * oldest session in a state with getFirstInState, while countSessions lets callers observe how
 * many sessions of a type exist.
 */
package app.db.sessions;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.storage.RemoteDownloadSessionEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The remote (tachograph) download sessions (table remote_download_session), one row per
 * session, oldest first.
 */
@Dao
public interface RemoteDownloadSessionDao {

    /**
     * Behaves like save: a session that conflicts with a stored row replaces it, and the returned
     * number is the SQLite rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(RemoteDownloadSessionEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(RemoteDownloadSessionEntity entity);

    @Query("SELECT * FROM remote_download_session ORDER BY received_at ASC")
    List<RemoteDownloadSessionEntity> getAll();

    @Query("SELECT * FROM remote_download_session WHERE type = :type ORDER BY received_at ASC")
    List<RemoteDownloadSessionEntity> getAllBySessionType(String type);

    /**
     * Null when no session has this id.
     */
    @Query("SELECT * FROM remote_download_session WHERE id = :id")
    RemoteDownloadSessionEntity getSessionById(String id);

    /** The oldest session in the given state, or null. */
    @Query("SELECT * FROM remote_download_session WHERE state = :state ORDER BY received_at ASC LIMIT 1")
    RemoteDownloadSessionEntity getFirstInState(int state);

    /**
     * Moves every session in fromState at once and returns how many moved. For example, with three
     * sessions in state 2, updateState(2, 0) returns 3, and all three become candidates for
     * getFirstInState(0).
     */
    @Query("UPDATE remote_download_session SET state = :toState WHERE state = :fromState")
    int updateState(int fromState, int toState);

    /** The number of sessions of the type, again whenever the table changes. */
    @Query("SELECT COUNT(*) FROM remote_download_session WHERE type = :type")
    Flow<Integer> countSessions(String type);

    /**
     * Returns 1, or 0 when the id is unknown.
     */
    @Query("DELETE FROM remote_download_session WHERE id = :id")
    int deleteSession(String id);

    @Query("DELETE from remote_download_session WHERE type = :type")
    int deleteByType(String type);

    @Query("DELETE from remote_download_session")
    int deleteAll();
}
