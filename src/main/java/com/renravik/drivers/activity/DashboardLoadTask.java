/*
 * Uses AsyncTask only to reach the main thread later. doInBackground does no work, and
 * onPostExecute runs the fragment's three refresh calls, in order, if the fragment is still
 * attached.
 */
package com.renravik.drivers.activity;

import android.os.AsyncTask;

import app.ui.DashboardFragment;

import java.lang.ref.WeakReference;

/**
 * Refreshes the dashboard (its onResume, and ACTION_UPDATE_UI through DriverStatusReceiver): the
 * current activity code and its icon, the connection icon, and the dashboard's data (which loads
 * on its own background task). Runs on the main thread after a pass through the pool, and does
 * nothing once the fragment is gone.
 */
public final class DashboardLoadTask extends AsyncTask<Void, Void, Void> {
    public final WeakReference<DashboardFragment> fragmentRef;

    public DashboardLoadTask(DashboardFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        DashboardFragment fragment = fragmentRef.get();
        // The weak reference lets a closed dashboard be collected, and isAdded also skips a
        // fragment that still exists but has been detached.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fragment.updateActivityCode();
        fragment.updateConnectionIcon();
        fragment.loadDashboardData();
    }
}
