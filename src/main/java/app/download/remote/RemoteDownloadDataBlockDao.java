package app.download.remote;

import androidx.room.Dao;
import androidx.room.Query;

import app.storage.RemoteDownloadDataBlockEntity;

import java.util.List;

/**
 * The data blocks a download session received (table remote_download_data_block);
 * AppDatabase.remoteDownloadDataBlockDao() gives it.
 */
@Dao
public interface RemoteDownloadDataBlockDao {

    @Query("SELECT * FROM remote_download_data_block WHERE session_id = :sessionId")
    List<RemoteDownloadDataBlockEntity> getBySessionId(String sessionId);
}
