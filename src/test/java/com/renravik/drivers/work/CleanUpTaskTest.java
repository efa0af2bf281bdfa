/*
 * Builds CleanUpTask directly from hand-made WorkerParameters instead of through WorkManager. Each
 * test fills the log store and the Room API-error table, runs doWork inside runBlocking on a
 * single-thread executor and counts what is left. Every Room call goes through that executor,
 * because Room refuses queries on the main thread, which is the test thread under Robolectric.
 * After each test the executor stops and the database singletons are closed and cleared, so the
 * next test opens fresh ones.
 */
package com.renravik.drivers.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.db.sessions.ApiErrorLogDao;
import app.storage.ApiErrorLogEntity;

import com.renravik.drivers.dao.LogDao;
import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.room.AppDatabase;
import com.renravik.drivers.util.AppSettings;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: the clean-up worker that the main screen enqueues removes what is older than its retention. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanUpTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * With one thread, the inserts, the worker and the reads run one after another in the order
     * they are submitted.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @After
    public void close() {
        io.shutdown();
        // A closed instance left in the static field would be handed to the next test, so it is
        // set back to null.
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
        TmsDatabaseHelper.logsDatabase = null;
    }

    /**
     * Retention days for the general log and for the API error log; photo retention is always 0
     * here.
     */
    private CleanUpTask worker(int logDays, int apiErrorLogDays) {
        Data input = new Data.Builder()
                .putInt("com.renravik.drivers.EXTRA_GLOBAL_LOG_RETENTION", logDays)
                .putInt("com.renravik.drivers.EXTRA_API_ERROR_LOG_RETENTION", apiErrorLogDays)
                .putInt("com.renravik.drivers.EXTRA_PHOTO_RETENTION", 0)
                .build();
        // The same executor serves as background executor and, wrapped, as task executor; the two
        // nulls leave out the progress and foreground updaters.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, io, new WorkManagerTaskExecutor(io),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        return new CleanUpTask(context, params);
    }

    @Test
    public void entriesOlderThanTheirRetentionAreRemoved() throws Exception {
        // In UTC: the old log entry is 10 days back and the old error 40 days back.
        DateTime now = new DateTime(DateTimeZone.UTC);
        AppSettings.logDao = LogDao.getInstance(context);
        AppSettings.logDao.insertEntry(now.minusDays(10), "OLD", "old entry", null, null, 1, 0);
        AppSettings.logDao.insertEntry(now, "NEW", "new entry", null, null, 1, 0);
        ApiErrorLogDao errors = AppDatabase.getInstance(context).apiErrorLogDao();
        io.submit(() -> {
            errors.insert(new ApiErrorLogEntity(0, null, "fleet", "POST", "{}", 500, "", "", now.minusDays(40).getMillis()));
            errors.insert(new ApiErrorLogEntity(0, null, "fleet", "POST", "{}", 500, "", "", now.getMillis()));
        }).get();

        // Retentions of 7 and 30 days: the 10-day and 40-day rows are past them and the new rows
        // are not, so exactly one of each must go.
        CleanUpTask task = worker(7, 30);
        // doWork is a suspend function, so Java calls it through runBlocking and passes the
        // continuation.
        ListenableWorker.Result result = io.submit(() ->
                (ListenableWorker.Result) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> task.doWork(continuation))).get();

        // Comparing classes accepts a success whatever its output data.
        assertEquals(ListenableWorker.Result.success().getClass(), result.getClass());
        assertEquals(1, task.getNumDeletedLogEntries());
        assertEquals(1, task.getNumDeletedApiErrorLogs());
        // The oldest entry left is newer than 7 days back, so nothing older survived.
        assertTrue(AppSettings.logDao.selectOldestEntry().getDateTime().isAfter(now.minusDays(7)));
        assertEquals(1, (int) io.submit(() -> errors.getAll().size()).get());
    }

    @Test
    public void aRetentionOfZeroKeepsEverything() throws Exception {
        ApiErrorLogDao errors = AppDatabase.getInstance(context).apiErrorLogDao();
        // Timestamp 1 ms after the epoch, older than any retention in days.
        io.submit(() -> errors.insert(new ApiErrorLogEntity(0, null, "fleet", "POST", "{}", 500, "", "", 1L))).get();
        // Both retentions at 0: the one row must stay and the deleted count stay 0.
        CleanUpTask task = worker(0, 0);
        io.submit(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> task.doWork(continuation))).get();
        assertEquals(0, task.getNumDeletedApiErrorLogs());
        assertEquals(1, (int) io.submit(() -> errors.getAll().size()).get());
    }
}
