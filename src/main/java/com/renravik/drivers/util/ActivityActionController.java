/*
 * start resolves the code, falling back to the current one, and stamps every action with the
 * current activity log id. It then turns each action into a PendingIntent alarm through
 * OptionsReader after that action's delay. The returned count tells callers whether anything was
 * scheduled; nothing in this class cancels an alarm.
 */
package com.renravik.drivers.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.renravik.drivers.model.ActivityAction;
import com.renravik.drivers.model.Code;

import java.util.List;
import java.util.Locale;

/**
 * Starts what an activity code carries out after the driver entered it: its {@link ActivityAction}s
 * (action 1 a server message, 2 a popup, 3 a change to another activity, 4 a chat message), each
 * as an alarm after its delay in seconds, tied to the activity log entry of the activity. The
 * Scheduler receiver hands each alarm to SchedulerService, which drops it when that log entry is
 * gone. One per application: {@link AppSettings#getController}.
 */
public final class ActivityActionController {

    private final Context context;

    ActivityActionController(Context context) {
        // Only the application context is kept, since this single instance outlives any screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Schedules the actions of the code (the current activity for null) under the log entry that
     * the current activity wrote. Returns how many were scheduled.
     */
    public int start(Activity activity, Code code) {
        Code started = code != null ? code : AppSettings.getCurrentCode(context);
        List<ActivityAction> actions = started.getActions();
        long activityLogId = AppSettings.currentActivityLogId;
        // Nothing is scheduled without actions or without a positive log id, because each alarm
        // must carry the log entry it belongs to.
        if (actions == null || actions.isEmpty() || activityLogId <= 0) {
            return 0;
        }
        for (ActivityAction action : actions) {
            action.setActivityLogId(activityLogId);
            // Seconds become milliseconds in long arithmetic: a delay of 90 gives 90000 ms.
            long delayMillis = action.getDelay(context) * 1000L;
            AppLog.info("ActivityActionController", String.format(Locale.getDefault(),
                    "scheduling action %d of activity %d in %d ms", action.getAction(), started.getCode(), delayMillis));
            PendingIntent alarm = OptionsReader.activityActionIntent(context, action);
            OptionsReader.scheduleAlarm(context, alarm, delayMillis);
        }
        return actions.size();
    }
}
