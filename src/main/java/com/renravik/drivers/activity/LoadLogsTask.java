/*
 * Loads the logs of one date from the static LOGS_BY_DATE map off the main thread and puts them
 * into the fragment's list. activityRef and date are not set by a constructor and must be assigned
 * before execute. The fragment is held weakly and checked in both phases, so a fragment that is
 * gone or detached is left alone.
 */
package com.renravik.drivers.activity;

import android.os.AsyncTask;

import com.renravik.drivers.model.ActivityLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class LoadLogsTask extends AsyncTask<Void, Object, List<ActivityLog>> {
    public WeakReference<ActivityLogActivity.LogFragment> activityRef;
    public org.joda.time.DateTime date;

    @Override // android.os.AsyncTask
    public final List<ActivityLog> doInBackground(Void... params) {
        if (this.activityRef.get() == null) {
            return null;
        }
        // A date with no entry yields an empty list, which clears the rows shown.
        return ActivityLogActivity.LOGS_BY_DATE.containsKey(this.date) ? (List<ActivityLog>) ActivityLogActivity.LOGS_BY_DATE.get(this.date) : new ArrayList<>();
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(List<ActivityLog> logs) {
        super.onPostExecute(logs);
        if (this.activityRef.get() != null) {
            ActivityLogActivity.LogFragment fragment = this.activityRef.get();
            if (fragment.isAdded()) {
                // The list is refilled in place, and the adapter then redraws every row.
                fragment.logs.clear();
                fragment.logs.addAll(logs);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
