/*
 * Closes the activity codes screen when a broadcast arrives. The location-start action closes it
 * only when the receiver was built with finishOnLocationStart, and the finish-activitycodes action
 * closes it only when the config's dashboardEditIrresponsible returns true. Any other action, or a
 * listed action whose condition is false, is ignored.
 */
package com.renravik.drivers.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renravik.drivers.util.AppSettings;

public final class FinishActivityReceiver extends BroadcastReceiver {
    public final ActivityCodesActivity activity;
    public final boolean finishOnLocationStart;

    public FinishActivityReceiver(ActivityCodesActivity activityCodesActivity, boolean finishOnLocationStart) {
        this.activity = activityCodesActivity;
        this.finishOnLocationStart = finishOnLocationStart;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("nl.filogic.drivers.ACTION_LOCATION_START") && this.finishOnLocationStart) {
            this.activity.finish();
        } else if (action.equals("nl.filogic.drivers.ACTION_FINISH_ACTIVITYCODES") && AppSettings.CONFIG.dashboardEditIrresponsible()) {
            this.activity.finish();
        }
    }
}
