/*
 * Alarm receiver that forwards each broadcast to SchedulerService as queued work, unless services
 * are disabled. It keeps the action and copies only an ActivityAction from the nested extras
 * bundle, turning a serializable entry into a parcelable extra.
 */
package com.renravik.drivers.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.app.JobIntentService;

import com.renravik.drivers.model.ActivityAction;
import com.renravik.drivers.util.AppSettings;

public class Scheduler extends BroadcastReceiver {
    
    @Override
    public final void onReceive(Context context, Intent intent) {
    	if (AppSettings.servicesDisabled) {
    		return;
		}

		Intent orig = new Intent(context, SchedulerService.class);
		Bundle b = intent.getBundleExtra("nl.filogic.drivers.EXTRAS");
		if (b != null) {
			if (b.containsKey("nl.filogic.drivers.EXTRA_ACTIVITY_ACTION")) {
				orig.putExtra("nl.filogic.drivers.EXTRA_ACTIVITY_ACTION", (Parcelable) (ActivityAction) b.getSerializable("nl.filogic.drivers.EXTRA_ACTIVITY_ACTION"));
			}
		}

    	orig.setAction(intent.getAction());
		// All work for SchedulerService is enqueued under one job id, as JobIntentService requires
		// for a given service class.
		JobIntentService.enqueueWork(context, SchedulerService.class, 1065, orig);
    	
    }
    
}
