/*
 * onCreate reads the driver number and client id, builds a FrameLayout container and, on first
 * creation only, starts TripPreviewTask with this activity. showFragment puts a StopsFragment into
 * the container. The public fields keep the extras for code that holds the activity.
 */
package com.renravik.drivers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

import app.ui.StopsFragment;

import nl.filogic.drivers.R;

/**
 * The trip preview that the login screen's preview button opens (extras EXTRA_DRIVER_NUMBER and
 * EXTRA_CLIENT_ID): before signing in, the driver's trips are fetched from the server
 * ({@link TripPreviewTask}, which stores each trip it parses) and then shown in the stop list. Back
 * returns to the login screen, which the preview replaced.
 */
public class PreviewActivity extends AppCompatActivity {

    public String driverNumber;
    public int clientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.content_fragment);
        setContentView(container);
        setTitle(R.string.menu_trips);
        driverNumber = getIntent().getStringExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER");
        // Without the extra, the client id stored in AppPreferences is used, while a missing
        // driver-number extra leaves driverNumber null.
        clientId = getIntent().getIntExtra("nl.filogic.drivers.EXTRA_CLIENT_ID", AppPreferences.getClientId(this));
        // Only the first creation starts the fetch, and after recreation the fragment manager
        // brings back the page that was shown. THREAD_POOL_EXECUTOR runs the task in parallel
        // instead of queueing it behind other AsyncTasks on the default serial executor.
        if (savedInstanceState == null) {
            // The server takes the driver number in its driver field and the activation code in
            // the field that TripPreviewTask names driverNumber.
            new TripPreviewTask(this, driverNumber, 0, AppPreferences.getActivationCode(this),
                    PreferencesUtil.getString2(this, "PREF_CLIENT_NAME")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /** Shows the stops of the trips that the preview stored. */
    public void showFragment() {
        // A commit after the state is saved throws IllegalStateException, so a call arriving then,
        // or while finishing, is dropped.
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, new StopsFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, FilogicLoginActivity.class));
        finish();
    }
}
