package com.renravik.drivers.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.renravik.drivers.net.ApiService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;

import app.activation.ApiResultCallback;
import app.data.ResultForwarder;
import app.data.ResultListener;
import app.data.UpdateAppDialogFragment;
import app.events.DistributionCallback;
import app.receivers.AlertDialogBuilder;

import java.util.concurrent.Executors;

import nl.filogic.drivers.R;

import strings.StringUtils;

// Define UpdateAppActivity, an abstract activity that implements ResultListener to handle app updates.
public abstract class UpdateAppActivity extends BaseActivity implements ResultListener {

    public static final int DEFAULT_CODE = 0;

    public String bufferedUrl;        // URL for the app update
    public String bufferedVersion;    // Version of the update
    public boolean savedStateDone;    // Flag to track if instance state has been saved

    // Checks for app updates
    public final void checkForUpdate(PrefUserClickListener listener) {
        DistributionCallback distributionCallback = new DistributionCallback(11, this, listener);

        int unset = GlobalHelper.UNSET;
        String distributionCenterHash = AppSettings.settings.getDistributionCenterHash();

        // 1505 is sent with the distribution center hash; the result goes through callback code 7
        // to the DistributionCallback of type 11.
        ApiService.getSimApi().getUpdateInfo(distributionCenterHash, 1505).enqueue(new ApiResultCallback(distributionCallback, 7));
    }

    // Displays the update dialog if allowed
    public final void showUpdateDialog(String versionName, String versionUrl, String updateMessage) {
        // Fragments and dialogs cannot be shown after state is saved, so the update is deferred
        // then.
        boolean saved = this.savedStateDone;

        if (!saved) {
            // Clearing the buffer here stops onResume from showing the same update again.
            this.bufferedUrl = null;
            this.bufferedVersion = null;
            int canceledCount = PreferencesUtil.getPreferences(this).getInt("PREF_UPDATE_CANCELED", 0);
            // After three cancellations the update is started without asking.
            if (canceledCount >= 3) {
                new Handler(Looper.getMainLooper());
                Executors.newCachedThreadPool();
                UpdateAppDialogFragment updateAppDialogFragment = new UpdateAppDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("nl.filogic.drivers.EXTRA_VERSION_URL", versionUrl);
                updateAppDialogFragment.setArguments(bundle);
                updateAppDialogFragment.show(this.fragmentHost.getSupportFragmentManager(), "show_update_dialog");
                return;
            }

            String message = updateMessage == null ? getString(R.string.dialog_update_available_message, versionName) : updateMessage;
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            String title = getString(R.string.dialog_update_available_title);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setNegativeButton(getString(R.string.distrubution_update_negative), new AbstractDrivingAssistantBinding(this, versionName, canceledCount, versionUrl));
            alertDialogBuilder.setPositiveButton(getString(R.string.distrubution_update_positive), new DialogClickHandler(this, versionName, versionUrl, 0));
            alertDialogBuilder.create().show();
            return;
        }
        // The buffered fields are not set on this path, so a prompt blocked here is not retried in
        // onResume.
        AppLogger.warn("UpdateAppActivity", String.format("can't show update dialog because savedInstanceStateDone is %s", Boolean.valueOf(saved)));
    }

    // Called when the activity is created, registers a result listener
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new ResultForwarder(new Handler()).listener = this;
    }

    // Resets save state flag and prompts for buffered updates if available
    @Override
    public void onResume() {
        super.onResume();
        this.savedStateDone = false;
        String url = this.bufferedUrl;
        // A retry runs only when both url and version are non-empty.
        if (StringUtils.isNotNullOrEmpty(url) && StringUtils.isNotNullOrEmpty(this.bufferedVersion)) {
            AppLogger.warn("UpdateAppActivity", String.format("onResume() is called, performing buffered update for version %s and url %s", this.bufferedVersion, url));
            showUpdateDialog(this.bufferedVersion, url, null);
        }
    }

    // Saves instance state, marks as saved
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Marks that dialog commits would now fail; onStart and onResume clear it.
        this.savedStateDone = true;
    }

    // Resets save state flag on activity start
    @Override
    public final void onStart() {
        super.onStart();
        this.savedStateDone = false;
    }

    // Placeholder for handling result delivery, to be overridden by subclasses
    @Override
    public void deliverResult(int i, Bundle bundle) {
    }
}
