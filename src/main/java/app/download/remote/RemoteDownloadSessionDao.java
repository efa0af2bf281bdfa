package app.download.remote;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.storage.RemoteDownloadSessionEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The remote download sessions (table remote_download_session) as RemoteDownloadRepository reads
 * and writes them; AppDatabase.remoteDownloadSessionDao() gives it.
 */
@Dao
public interface RemoteDownloadSessionDao {

    @Query("SELECT * FROM remote_download_session ORDER BY received_at ASC")
    List<RemoteDownloadSessionEntity> getAll();

    @Query("SELECT * FROM remote_download_session WHERE type = :type ORDER BY received_at ASC")
    List<RemoteDownloadSessionEntity> getAllBySessionType(String type);

    @Query("SELECT * FROM remote_download_session WHERE id = :id")
    RemoteDownloadSessionEntity getSessionById(String id);

    /** The oldest session in this state, or null. */
    @Query("SELECT * FROM remote_download_session WHERE state = :state ORDER BY received_at ASC LIMIT 1")
    RemoteDownloadSessionEntity getOldestByState(int state);

    @Query("DELETE FROM remote_download_session WHERE id = :id")
    int deleteSession(String id);

    @Query("UPDATE remote_download_session SET state = :toState WHERE state = :fromState")
    int updateState(int fromState, int toState);

    /** Inserts the session, or replaces the one with its id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(RemoteDownloadSessionEntity entity);

    @Insert
    void insert(RemoteDownloadSessionEntity entity);

    @Query("DELETE from remote_download_session WHERE type = :type")
    int deleteByType(String type);

    @Query("DELETE from remote_download_session")
    int deleteAll();

    /** The number of sessions of this type, again at every change of the table. */
    @Query("SELECT COUNT(*) FROM remote_download_session WHERE type = :type")
    Flow<Integer> countSessions(String type);
}
