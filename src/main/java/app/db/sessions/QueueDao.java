/*
 * Persistent request queue. Requests are inserted under a queue name, then getNextInQueue picks
 * them one at a time, they are updated while being sent, and deleted afterwards. Children link to
 * a parent by parent_id. getNextInQueue re-emits on every table change and looks only at top-level
 * rows in status 0, 5 or 6, so requests that ended in ERROR or TIMEOUT are picked again. Among
 * waiting rows the higher prio wins, then the older created_on, then the lower id.
 */
package app.db.sessions;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import app.queue.RequestStatus;
import app.storage.QueuedApiRequestEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The API request queue (table api_queue) of the Room AppDatabase: requests wait here per queue
 * until the queue service sends them; children hang under their parent request by parent_id.
 */
@Dao
public interface QueueDao {

    /**
     * Returns the new row id, which is the parent_id to give this request's children.
     */
    @Insert
    long insert(QueuedApiRequestEntity entity);

    @Update
    int update(QueuedApiRequestEntity entity);

    @Delete
    int delete(QueuedApiRequestEntity entity);

    @Query("SELECT * FROM api_queue WHERE id = :id")
    QueuedApiRequestEntity getById(long id);

    /** The next top-level request of the queue to send: highest prio first, then oldest. */
    @Query("SELECT * FROM api_queue WHERE queue = :queue AND parent_id IS NULL AND status IN (0, 5, 6) ORDER BY prio DESC, created_on ASC, id ASC LIMIT 1")
    Flow<QueuedApiRequestEntity> getNextInQueue(String queue);

    /**
     * Counts the same rows that getNextInQueue chooses from, so 0 means nothing is left to send in
     * that queue.
     */
    @Query("SELECT COUNT(*) FROM api_queue WHERE queue = :queue AND parent_id IS NULL AND status IN (0, 5, 6)")
    int countInQueue(String queue);

    /**
     * Counts every row of the queue, children and finished requests included.
     */
    @Query("SELECT COUNT(*) FROM api_queue WHERE queue = :queue")
    int getTasksCount(String queue);

    /** The number of stored requests, again whenever the table changes. */
    @Query("SELECT COUNT(*) FROM api_queue")
    Flow<Integer> countFlow();

    /** How many requests of this type wait in the queue. */
    @Query("SELECT COUNT(*) FROM api_queue WHERE queue = :queue AND type = :type")
    int getResourceCount(String queue, String type);

    /**
     * Children in insertion order (by id); an empty list when the parent has none.
     */
    @Query("SELECT * FROM api_queue WHERE parent_id = :parentId ORDER BY id ASC")
    List<QueuedApiRequestEntity> getChildren(long parentId);

    @Query("SELECT * FROM api_queue WHERE parent_id = :parentId ORDER BY id ASC")
    List<QueuedApiRequestEntity> getChildrenList(long parentId);

    @Query("SELECT * FROM api_queue WHERE parent_id = :parentId ORDER BY id ASC")
    List<QueuedApiRequestEntity> findChildren(long parentId);

    /** The id and status of each child of the parent request (the RequestStatus name, TIME_OUT read as TIMEOUT). */
    @Query("SELECT id, CASE status WHEN 0 THEN 'QUEUED' WHEN 1 THEN 'AWAIT' WHEN 2 THEN 'PENDING' WHEN 3 THEN 'PROCESSING' WHEN 4 THEN 'SUCCESS' WHEN 5 THEN 'ERROR' ELSE 'TIMEOUT' END AS status FROM api_queue WHERE parent_id = :parentId ORDER BY id ASC")
    List<ChildStatus> getParentInfo(long parentId);

    /** Sets the parent's status (a RequestStatus name) and the time of its last response. */
    @Query("UPDATE api_queue SET status = CASE :status WHEN 'QUEUED' THEN 0 WHEN 'AWAIT' THEN 1 WHEN 'PENDING' THEN 2 WHEN 'PROCESSING' THEN 3 WHEN 'SUCCESS' THEN 4 WHEN 'ERROR' THEN 5 ELSE 6 END, last_response = :lastResponse WHERE id = :id")
    int updateParentRequest(long id, String status, long lastResponse);

    /**
     * Writes the raw code. updateParentRequest instead takes a name and turns any name it does not
     * list into 6.
     */
    @Query("UPDATE api_queue SET status = :status WHERE id = :id")
    int updateStatus(long id, int status);

    /**
     * Stores the enum's code, so callers do not pick the integer themselves.
     */
    default int updateStatus(long id, RequestStatus status) {
        return updateStatus(id, status.code);
    }

    /** The oldest request still stored, or null when the queue is empty. */
    @Query("SELECT * FROM api_queue ORDER BY created_on ASC LIMIT 1")
    QueuedApiRequestEntity getOldestRalbeVanEntity();

    /**
     * Removes every row of the queue, whatever its status or parent, and returns the count.
     */
    @Query("DELETE FROM api_queue WHERE queue = :queue")
    int deleteByFilter(String queue);

    @Query("DELETE FROM api_queue")
    int deleteAll();

    /** Status of one child request, as getParentInfo reads it. */
    final class ChildStatus {
        public long id;
        /**
         * A name, not the stored code: codes 0 to 5 become QUEUED through ERROR, and any other
         * code, 6 included, becomes TIMEOUT.
         */
        public String status;
    }
}
