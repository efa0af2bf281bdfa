/*
 * Exercises the Room store of the API queue in two ways: through the app's AppDatabase singleton
 * used from a worker thread, and through a fresh in-memory database per test for the DAO queries.
 * close runs after each test and closes both. It also clears AppDatabase.instance so the next test
 * builds its singleton anew. All rows come from request, which marks a row as top-level exactly
 * when it has no parent id.
 */
package com.renravik.drivers.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import app.db.sessions.QueueDao;
import app.queue.RequestStatus;
import app.storage.QueuedApiRequestEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Room store of the API queue: requests are stored on first use and read back by the queue service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by inMemoryQueue, and stays null in the test that uses the singleton.
     */
    private AppDatabase memory;

    @After
    public void close() {
        if (memory != null) {
            memory.close();
        }
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
    }

    private static QueuedApiRequestEntity request(String queue, String type, int status, Long parentId, int prio, long createdOn) {
        // Id 0 lets Room assign the key, which insert returns. The top-level flag is parentId ==
        // null, so passing a parent makes a child row. Every row carries the payload {"k":1}.
        return new QueuedApiRequestEntity(0, queue, type, createdOn, status, "{\"k\":1}", null, parentId == null, parentId, 0, null, null, prio, null);
    }

    private QueueDao inMemoryQueue() {
        // Main-thread queries are allowed only for this in-memory database.
        memory = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        return memory.ralbeVanDao();
    }

    @Test
    public void aQueuedRequestIsStoredOnFirstUseAndReadBack() throws Exception {
        // Room refuses the main thread, so the app's database is used from a worker thread.
        ExecutorService io = Executors.newSingleThreadExecutor();
        long id = io.submit(() -> AppDatabase.getInstance(context).queueDao().insert(request("fleet", "Position", 0, null, 0, 1000L))).get();
        // The row written through getInstance().queueDao() is read back through
        // getDatabase().ralbeVanDao(), so both routes reach the same stored data.
        QueuedApiRequestEntity back = io.submit(() -> AppDatabase.getDatabase(context).ralbeVanDao().getById(id)).get();
        io.shutdown();
        assertEquals("fleet", back.queue);
        assertEquals("Position", back.type);
        // The row was stored with status 0, which toQueuedApiRequest maps to QUEUED, and the JSON
        // payload is parsed back into data.
        assertEquals(RequestStatus.QUEUED, back.toQueuedApiRequest().getStatus());
        assertEquals(1, back.toQueuedApiRequest().getData().get("k").getAsInt());
    }

    @Test
    public void onlyWaitingAndFailedTopLevelRequestsOfTheQueueCount() {
        QueueDao dao = inMemoryQueue();
        long parent = dao.insert(request("fleet", "Trip", 0, null, 0, 1L));
        dao.insert(request("fleet", "Stop", 0, parent, 0, 2L));
        dao.insert(request("fleet", "Old", 4, null, 0, 3L));
        dao.insert(request("fleet", "Retry", 5, null, 0, 4L));
        dao.insert(request("other", "Trip", 0, null, 0, 5L));
        // the child and the successful request are not waiting; ERROR is retried
        assertEquals(2, dao.countInQueue("fleet"));
        // getTasksCount counts all four fleet rows, the child and the status-4 row included.
        assertEquals(4, dao.getTasksCount("fleet"));
        // Only the fleet Trip counts here; the Trip of the other queue is left out.
        assertEquals(1, dao.getResourceCount("fleet", "Trip"));
    }

    @Test
    public void aParentReadsItsChildrenByStatusNameAndTakesTheOverallStatus() {
        QueueDao dao = inMemoryQueue();
        long parent = dao.insert(request("fleet", "Trip", 1, null, 0, 1L));
        dao.insert(request("fleet", "Stop", 5, parent, 0, 2L));
        dao.insert(request("fleet", "Stop", 6, parent, 0, 3L));
        // The children come back in the order they were inserted, with status codes 5 and 6 read
        // out as names.
        List<QueueDao.ChildStatus> children = dao.getParentInfo(parent);
        assertEquals("ERROR", children.get(0).status);
        assertEquals("TIMEOUT", children.get(1).status);

        // The overall status goes in as a name and is stored as its code, with 99 as the last
        // response.
        dao.updateParentRequest(parent, RequestStatus.ERROR.name(), 99L);
        QueuedApiRequestEntity updated = dao.getById(parent);
        assertEquals(RequestStatus.ERROR.code, updated.status);
        assertEquals(Long.valueOf(99L), updated.lastResponse);

        // Deletes all three fleet rows, parent and children, which leaves no row for
        // getOldestRalbeVanEntity to return.
        assertEquals(3, dao.deleteByFilter("fleet"));
        assertNull(dao.getOldestRalbeVanEntity());
    }
}
