package app.driver.awareness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

    private static final DateTime T0 = new DateTime(2026, 12, 14, 8, 0);

    private static Period period(int fromSecond, int toSecond) {
        return new Period(T0.plusSeconds(fromSecond), T0.plusSeconds(toSecond));
    }

    private static Fms4Message fms4(int second, int durationDriving, int durationCruiseActive) {
        return new Fms4Message("$FMS4", T0.plusSeconds(second), "1", durationDriving, durationCruiseActive,
                0, 0.0, 0, 0.0, 0, 0, 0, 0, 0, 0.0, 0, 0);
    }

    @Test
    public void overlappingPeriodsMergeAndIntersect() {
        List<Period> merged = Periods.merge(Arrays.asList(period(50, 60), period(0, 10), period(5, 20)));
        assertEquals(Arrays.asList(period(0, 20), period(50, 60)), merged);
        List<Period> both = Periods.intersect(merged, Arrays.asList(period(15, 55)));
        assertEquals(Arrays.asList(period(15, 20), period(50, 55)), both);
        assertEquals(10L, Periods.totalDuration(both).value);
        assertEquals(Arrays.asList(period(60, 90)), Periods.afterThreshold(Arrays.asList(period(0, 90), period(100, 130))));
    }

    @Test
    public void cruiseControlCountsOnlyWhileDriving() {
        // the cruise counter rises from 10 s to 40 s, driving only from 20 s on
        ArrayList<Fms4Message> samples = new ArrayList<>(Arrays.asList(
                fms4(0, 0, 0), fms4(10, 0, 5), fms4(20, 5, 10), fms4(30, 10, 15), fms4(40, 15, 15)));
        SoldaRaDataItem item = new SoldaRaCalculation(1, samples).getAwarenessItem();
        assertEquals(DriverAwarenessMetric.CRUISE_CONTROL_WHILE_DRIVING, item.getType());
        assertEquals(Long.valueOf(20L), item.getLongValue());
    }

    @Test
    public void aDayWithoutFmsDataEndsWithoutSending() throws Exception {
        // the work request that LogoutTask enqueues (GlobalHelper.enqueueSoldaRaData), for a day with no FMS rows
        OneTimeWorkRequest request = GlobalHelper.createSoldaRaWork("2026-12-14", "4711", "12");
        java.util.concurrent.ExecutorService io = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(request.getId(), request.getWorkSpec().input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, io, new WorkManagerTaskExecutor(io),
                WorkerFactory.getDefaultWorkerFactory(), null, null);

        ListenableWorker.Result result = new SoldaRaCalculationsWorker(RuntimeEnvironment.getApplication(), params).startWork().get();

        // success, so no retry is scheduled; nothing was calculated or sent
        assertEquals(ListenableWorker.Result.success(), result);
        List<org.robolectric.shadows.ShadowLog.LogItem> log = org.robolectric.shadows.ShadowLog.getLogsForTag("DRIVER_AWARENESS_CALCULATIONS_WORKER");
        assertEquals("no FMS data was found, skipping calculations...", log.get(log.size() - 1).msg);
        assertNull(AppSettings.lastCalculation.getCompletedAt());
        io.shutdown();
    }
}
