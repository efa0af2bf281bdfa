/*
 * Covers the driver awareness path from raw dongle lines to the Event Hub. Two tests pin the
 * Periods helpers and single metrics on hand-built FMS4 samples. The end-to-end test stores FMS
 * lines through DorretroMessageCollector, runs SoldaRaCalculationsWorker as WorkManager would,
 * hands the single queued job to EventHubQueueService, and lets EventHubService post it to
 * StandInBackend, whose recorded body must hold the awareness message. The last test shows that a
 * day with no FMS rows still ends in success and leaves the last-calculation time unchanged.
 */
package app.driver.awareness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.remotedownload.DorretroMessageCollector;
import backend.StandInBackend;
import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.dorretro.service.DorretroService;
import com.renravik.drivers.eventhub.EventHubQueueService;
import com.renravik.drivers.eventhub.EventHubService;
import com.renravik.drivers.server.model.ConnectionState;
import com.renravik.drivers.service.NavigationEtaTest;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.D2TApplication;
import com.renravik.drivers.util.PreferencesUtil;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import app.message.Fms4Message;

import com.renravik.drivers.soldara.model.DriverAwarenessMetric;
import com.renravik.drivers.soldara.model.Period;
import com.renravik.drivers.soldara.model.Periods;
import com.renravik.drivers.soldara.model.SoldaRaDataItem;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.renravik.drivers.soldara.SoldaRaCalculationsWorker;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The driver awareness worker and the period rules its metrics rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SoldaRaCalculationTest {

    /**
     * Every sample and period is an offset in seconds from this one fixed instant, so the expected
     * periods can be written exactly.
     */
    private static final DateTime T0 = new DateTime(2026, 12, 14, 8, 0);

    private static Period period(int fromSecond, int toSecond) {
        return new Period(T0.plusSeconds(fromSecond), T0.plusSeconds(toSecond));
    }

    /**
     * Only the driving and cruise-active counters vary between samples; every other counter stays
     * zero.
     */
    private static Fms4Message fms4(int second, int durationDriving, int durationCruiseActive) {
        return new Fms4Message("$FMS4", T0.plusSeconds(second), "1", durationDriving, durationCruiseActive,
                0, 0.0, 0, 0.0, 0, 0, 0, 0, 0, 0.0, 0, 0);
    }

    @Test
    public void overlappingPeriodsMergeAndIntersect() {
        // Merging sorts by start and joins overlaps whatever the input order: 0–10 and 5–20 become
        // 0–20, while 50–60 stays apart.
        List<Period> merged = Periods.merge(Arrays.asList(period(50, 60), period(0, 10), period(5, 20)));
        assertEquals(Arrays.asList(period(0, 20), period(50, 60)), merged);
        // Intersecting with 15–55 clips each merged period, 0–20 to 15–20 and 50–60 to 50–55, for
        // a total of 5 + 5 = 10 seconds.
        List<Period> both = Periods.intersect(merged, Arrays.asList(period(15, 55)));
        assertEquals(Arrays.asList(period(15, 20), period(50, 55)), both);
        assertEquals(10L, Periods.totalDuration(both).value);
        // Here 0–90 keeps only its part past 60 seconds, which is 60–90, and the 30-second period
        // 100–130 yields nothing at all.
        assertEquals(Arrays.asList(period(60, 90)), Periods.afterThreshold(Arrays.asList(period(0, 90), period(100, 130))));
    }

    @Test
    public void cruiseControlCountsOnlyWhileDriving() {
        // the cruise counter rises from 10 s to 40 s, driving only from 20 s on
        ArrayList<Fms4Message> samples = new ArrayList<>(Arrays.asList(
                fms4(0, 0, 0), fms4(10, 0, 5), fms4(20, 5, 10), fms4(30, 10, 15), fms4(40, 15, 15)));
        SoldaRaDataItem item = new SoldaRaCalculation(1, samples).getAwarenessItem();
        assertEquals(DriverAwarenessMetric.CRUISE_CONTROL_WHILE_DRIVING, item.getType());
        // Cruise counts for 30 seconds across these samples, but only the 20 seconds that overlap
        // driving make up the metric.
        assertEquals(Long.valueOf(20L), item.getLongValue());
    }

    @Test
    public void brakesOnADayWithoutSpeedSamplesCountNone() {
        // the brake counter rises from 5 to 7, and the day has no FMS1 sample to tell the speed
        ArrayList<Fms4Message> samples = new ArrayList<>(Arrays.asList(
                new Fms4Message("$FMS4", T0, "1", 0, 0, 0, 0.0, 0, 0.0, 5, 0, 0, 0, 0, 0.0, 0, 0),
                new Fms4Message("$FMS4", T0.plusSeconds(10), "1", 0, 0, 0, 0.0, 0, 0.0, 7, 0, 0, 0, 0, 0.0, 0, 0)));
        // The counter's rise of 2 contributes nothing: the result is 0, not 2.
        SoldaRaDataItem item = new MetricCalculation(new ArrayList<>(), samples, 0).getAwarenessItem();
        assertEquals(Long.valueOf(0L), item.getLongValue());
    }

    /** The worker run as WorkManager runs it: the input of its work request and a background executor. */
    private static ListenableWorker.Result runWorker(String day, String driverNumber) throws Exception {
        // The request's input data, built from the day and driver number, is all the worker is
        // given, as in a real run.
        OneTimeWorkRequest request = GlobalHelper.createSoldaRaWork(day, driverNumber, "12");
        java.util.concurrent.ExecutorService io = Executors.newSingleThreadExecutor();
        // Built by hand with run attempt 1, generation 0 and no progress or foreground updater.
        // One single-thread executor serves as both background and task executor, so startWork
        // runs off the test thread and get() waits for it.
        WorkerParameters params = new WorkerParameters(request.getId(), request.getWorkSpec().input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, io, new WorkManagerTaskExecutor(io),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        try {
            return new SoldaRaCalculationsWorker(RuntimeEnvironment.getApplication(), params).startWork().get();
        } finally {
            // Shut down in finally so the executor's thread never outlives the call, even when the
            // worker fails.
            io.shutdown();
        }
    }

    /**
     * The dongle's FMS lines of a driven day are stored as they arrive; the worker that the
     * logout enqueues calculates the day from them and its #DAM message reaches the Event Hub.
     */
    @Test
    @Config(application = D2TApplication.class, shadows = NavigationEtaTest.CapturingJobScheduler.class)
    public void aDrivenDayIsCalculatedAndItsResultReachesTheEventHub() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Driver number 1001 is also the one the worker is run for below, which ties the stored
        // lines to that run.
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001");
        PreferencesUtil.putString(app, "PREF_VEHICLE_ID", "12");
        PreferencesUtil.putString(app, "PREF_IMEI", "356938035643809");
        AppPreferences.setMobileId(app, "55");
        DorretroService service = Robolectric.buildService(DorretroService.class).create().get();
        // Lines go through the collector as if read from the dongle, so the service does its own
        // parsing and storing.
        DorretroMessageCollector collector = new DorretroMessageCollector(new Ref.IntRef(), service);
        for (String line : new String[]{
                "$FMS8,1,0,0,0", "$FMS1,1000.0,300.0,2000.0,60.0,1200,30,0,20.0,0,0,0,0,70,85,1.2,7000,11000,0,0,30000",
                "$FMS4,100,0,50,0.5,0,0,10,1,5,0,0,0.0,0,0",
                "$FMS1,1010.0,303.5,2000.2,82.0,1300,35,0,25.0,0,0,1,0,69,88,1.4,7000,11000,0,0,29990",
                "$FMS4,700,300,50,0.5,0,0,12,1,6,0,0,0.0,0,0",
                "$FMS1,1025.5,308.0,2000.4,0.0,600,0,0,0.0,1,0,0,0,68,86,0.0,7000,11000,0,0,29974.5",
                "$FMS8,1,1,1,1"}) {
            // emit is a suspend function; runBlocking supplies the continuation Java needs to call
            // it, and each line is stored before the next is sent.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> collector.emit(line, continuation));
        }
        // Cleared so the count below sees only work queued by the worker, not anything queued
        // while the lines were stored.
        NavigationEtaTest.Companion.getEnqueued().clear();

        // The day is today's UTC date in ISO yyyy-MM-dd form, the same shape as the fixed day
        // passed in the last test.
        assertEquals(ListenableWorker.Result.success(), runWorker(ISODateTimeFormat.date().print(new DateTime(DateTimeZone.UTC)), "1001"));

        // the job scheduler runs the queued work, then the Event Hub service posts it
        assertEquals(1, NavigationEtaTest.Companion.getEnqueued().size());
        Intent work = NavigationEtaTest.Companion.getEnqueued().get(0);
        // onHandleWork is called directly on the captured intent instead of waiting for the job
        // scheduler to run it.
        Robolectric.buildService(EventHubQueueService.class).create().get().onHandleWork(work);
        try (StandInBackend backend = StandInBackend.start()) {
            // Registered before the service starts, so its first post already gets the empty 201
            // answer.
            backend.answer("/eventhubfms/messages", 201, "application/json", new byte[0]);
            android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("PREF_AZURE_SAS_KEY_NAME", "send").putString("PREF_AZURE_SAS_KEY", "test-key").commit();
            // Set before the service starts, so it sees a connected state from its first command.
            InternetService.connectionState = ConnectionState.CONNECTED;
            ServiceController<EventHubService> hub = Robolectric.buildService(EventHubService.class).create().startCommand(0, 1);
            try {
                long end = System.currentTimeMillis() + 15000;
                // Polls for up to 15 seconds, idling the main looper each round so work posted to
                // it runs; if nothing arrived, get(0) below fails the test.
                while (backend.received().isEmpty() && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
                String body = backend.received().get(0).bodyText();
                // The body doubles as the failure message; 1025.5 is the first field of the last
                // FMS1 line stored.
                assertTrue(body, body.contains("\"type\":\"DRIVER_AWARENESS_MESSAGE\"") && body.contains("\"name\":\"END_ODOMETER\",\"value\":\"1025.5\""));
            } finally {
                // Destroyed in finally so the service stops before the backend closes, even when
                // the assertion fails.
                hub.destroy();
            }
        }
    }

    @Test
    public void aDayWithoutFmsDataEndsWithoutSending() throws Exception {
        // the work request that LogoutTask enqueues (GlobalHelper.enqueueSoldaRaData), for a day with no FMS rows
        DateTime lastCompleted = AppSettings.lastCalculation.getCompletedAt();
        ListenableWorker.Result result = runWorker("2026-12-14", "4711");

        // success, so no retry is scheduled; nothing was calculated or sent
        assertEquals(ListenableWorker.Result.success(), result);
        List<org.robolectric.shadows.ShadowLog.LogItem> log = org.robolectric.shadows.ShadowLog.getLogsForTag("DRIVER_AWARENESS_CALCULATIONS_WORKER");
        // The last line logged under the worker's tag is the skip message, showing it stopped
        // before any calculation.
        assertEquals("no FMS data was found, skipping calculations...", log.get(log.size() - 1).msg);
        assertEquals(lastCompleted, AppSettings.lastCalculation.getCompletedAt());
    }
}
