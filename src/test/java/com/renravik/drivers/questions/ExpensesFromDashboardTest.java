/*
 * Runs the expenses button through MainActivity and writes the answers the questionnaire pages
 * would save. It then returns an OK result and checks that handling it schedules job 1339 and
 * clears the saved answers.
 */
package com.renravik.drivers.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.renravik.drivers.activity.MainActivity;
import com.renravik.drivers.dao.CheckoutDao;
import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.model.DashboardButton;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/// The dashboard's expenses button (code 21) starts the expenses questionnaire for request
/// 7101; its result is sent as an expenses message to the event hub queue and the answers are
/// cleared.
@RunWith(RobolectricTestRunner.class)
public class ExpensesFromDashboardTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() throws Exception {
        // JobIntentService keeps the job scheduler of the first test's application; this test reads its own.
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // The map is reached through reflection, and emptying it makes the next enqueue create its
        // enqueuer afresh.
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        // Dropping the cached database and CheckoutDao makes getInstance open a new store for this
        // application. The same store then serves as both the answer store and the entity
        // repository.
        TmsDatabaseHelper.baseDatabase = null;
        CheckoutDao.instance = null;
        AppSettings.answerDao = CheckoutDao.getInstance(app);
        AppSettings.entityRepository = AppSettings.answerDao;
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001");
        PreferencesUtil.putString(app, "PREF_IMEI", "356938035643809");
        AppPreferences.setMobileId(app, "55");
        AppPreferences.setClientId(app, 7);
    }

    @Test
    public void expensesFromTheDashboardAreQueuedForTheEventHub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showFragmentForButton(new DashboardButton(21, "gmd-euro-symbol", "Expenses"));

        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        // The request code has to be 7101, because the result is later delivered against this same
        // started intent.
        assertEquals(7101, started.requestCode);
        assertEquals(QuestionnaireActivity.class.getName(), started.intent.getComponent().getClassName());

        // The pages save their answers under the questionnaire's entity (see QuestionnaireActivityTest).
        String foreignId = "expenses";
        String flag = "questionnaire";
        // These answers use the same foreign id and flag that the result intent names below, so
        // the result handling finds them there.
        AppSettings.answerDao.insertCheckout(foreignId, flag, "amount", "12.50");
        AppSettings.answerDao.insertCheckout(foreignId, flag, "description", "parking");
        AppSettings.answerDao.insertCheckout(foreignId, flag, "date", "2026-12-14T00:00:00");
        AppSettings.answerDao.insertCheckout(foreignId, flag, "time", "07:45");
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Any job 1339 scheduled before the result is cancelled here. The pending job checked
        // afterwards can then only come from handling the result.
        jobs.cancel(1339);

        Intent result = new Intent()
                .putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", foreignId)
                .putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", flag);
        Shadows.shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);

        assertNotNull(jobs.getPendingJob(1339));
        // A null amount shows that the answers under this foreign id and flag were removed.
        assertNull(AppSettings.answerDao.getValueFor(foreignId, flag, "amount"));
    }
}
