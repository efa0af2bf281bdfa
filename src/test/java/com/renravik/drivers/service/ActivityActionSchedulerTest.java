/*
 * Follows an activity code's action from AppSettings through the alarm, the Scheduler receiver and
 * SchedulerService to the server message queue. Code 42 carries one ActivityAction, changeActivity
 * makes it current, and the controller's start sets the alarm. The test passes the alarm's saved
 * intent to Scheduler by hand, then rebuilds the work intent the system would deliver and calls
 * onHandleWork directly.
 */
package com.renravik.drivers.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.renravik.drivers.dao.QueueDao;
import com.renravik.drivers.model.ActivityAction;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.QueuedMessage;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.D2TApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An activity code's action: the controller sets an alarm for it, the Scheduler receiver hands the
 * alarm to SchedulerService (job 1065), and the job does the action (1: a "7" + code server message).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityActionSchedulerTest {

    @Test
    public void activityActionRunsThroughTheScheduler() {
        Context context = RuntimeEnvironment.getApplication();
        Code code = new Code.CodeBuilder(context).code(42).description("Loading").icon("cmd-truck")
                .addAction(new ActivityAction(30, 1, 0, false)).build();
        AppSettings.changeActivity(context, code, null);

        // start returns 1 for this code and leaves an alarm behind as the next one scheduled.
        assertEquals(1, AppSettings.getController((D2TApplication) context).start(null, code));
        // The alarm's PendingIntent is unwrapped through two shadows to read the intent it would
        // fire.
        Intent alarm = shadowOf(shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("nl.filogic.drivers.ACTION_ACTIVITY_ACTION", alarm.getAction());

        new Scheduler().onReceive(context, alarm);
        // The receiver only enqueues work, and the pending job 1065 shows that it did.
        assertNotNull(shadowOf(context.getSystemService(JobScheduler.class)).getPendingJob(1065));

        // The job as the system runs it, with the intent that the receiver enqueued.
        Intent work = new Intent(context, SchedulerService.class).setAction(alarm.getAction()).putExtra("nl.filogic.drivers.EXTRA_ACTIVITY_ACTION",
                (Parcelable) alarm.getBundleExtra("nl.filogic.drivers.EXTRAS").getParcelable("nl.filogic.drivers.EXTRA_ACTIVITY_ACTION"));
        // The action extra is taken from the bundle under EXTRAS and set again as a top-level
        // extra of the work intent before the job runs.
        Robolectric.buildService(SchedulerService.class).create().get().onHandleWork(work);

        boolean queued = false;
        // Scans the first 20 queued messages for an #STS line holding 742, which is the 7 followed
        // by code 42.
        for (QueuedMessage message : QueueDao.getInstance(context).getMessages(20, 0)) {
            queued |= message.getMessage().startsWith("#STS,") && message.getMessage().contains(",742,");
        }
        assertTrue(queued);
    }
}
