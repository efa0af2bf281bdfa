package com.renravik.drivers.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renravik.drivers.net.ApiService;
import com.renravik.drivers.net.model.CheckVersionResponse;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;
import com.renravik.drivers.util.VersionCheckCallback;

import app.data.ResultForwarder;
import app.data.ResultListener;
import app.data.UpdateAppDialogFragment;

import java.util.concurrent.Executors;

import nl.filogic.drivers.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Define UpdateAppActivity, an abstract activity that implements ResultListener to handle app updates.
public abstract class UpdateAppActivity extends BaseActivity implements ResultListener {

    public static final int DEFAULT_CODE = 0;

    public String bufferedUrl;        // URL for the app update
    public String bufferedVersion;    // Version of the update
    public boolean savedStateDone;    // Flag to track if instance state has been saved

    // Checks for app updates
    public final void checkForUpdate(PrefUserClickListener listener) {
        String distributionCenterHash = AppSettings.settings.getDistributionCenterHash();

        // 1505 is sent with the distribution center hash; an available update is offered, then
        // the listener gets the result (all null when the check failed).
        ApiService.getSimApi().checkAppVersion(distributionCenterHash, 1505).enqueue(new Callback<CheckVersionResponse>() {
            @Override
            public void onResponse(Call<CheckVersionResponse> call, Response<CheckVersionResponse> response) {
                CheckVersionResponse body = response.isSuccessful() ? response.body() : null;
                // Only a newer version (above 1505) with a name and a download link is an update.
                boolean updateAvailable = body != null && body.getVersionCode() != null && body.getVersionCode() > 1505
                        && body.getVersionName() != null && !body.getVersionName().trim().isEmpty()
                        && body.getDownloadLink() != null && !body.getDownloadLink().trim().isEmpty();
                if (updateAvailable) {
                    AppLogger.info("GLOBAL_HELPER", "a new version " + body.getVersionCode() + " is available, starting update");
                    showUpdateDialog(body.getVersionName(), body.getDownloadLink(), null);
                }
                onVersionChecked(listener, updateAvailable ? body.getVersionName() : null, updateAvailable ? body.getDownloadLink() : null, updateAvailable, body);
            }

            @Override
            public void onFailure(Call<CheckVersionResponse> call, Throwable error) {
                AppLogger.warn("GLOBAL_HELPER", "checking new version failed: " + error.getMessage());
                onVersionChecked(listener, null, null, false, null);
            }
        });
    }

    private static void onVersionChecked(VersionCheckCallback listener, String versionName, String downloadLink, boolean updateAvailable, CheckVersionResponse response) {
        if (listener != null) {
            listener.onVersionResult(versionName, downloadLink, updateAvailable, response);
        }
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
                updateAppDialogFragment.show(getSupportFragmentManager(), "show_update_dialog");
                return;
            }

            String message = updateMessage == null ? getString(R.string.dialog_update_available_message, versionName) : updateMessage;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            String title = getString(R.string.dialog_update_available_title);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setNegativeButton(getString(R.string.distrubution_update_negative), (dialog, which) -> PreferencesUtil.putInt(canceledCount + 1, this, "PREF_UPDATE_CANCELED"));
            alertDialogBuilder.setPositiveButton(getString(R.string.distrubution_update_positive), (dialog, which) -> {
                // The acceptance is reported to the server before the download dialog is shown.
                ServerQueueService.sendCommandoMessage(this, "UPDATE " + versionName + "  ACCEPTED BY USER");
                UpdateAppDialogFragment downloadDialog = new UpdateAppDialogFragment();
                Bundle arguments = new Bundle();
                arguments.putString("nl.filogic.drivers.EXTRA_VERSION_URL", versionUrl);
                downloadDialog.setArguments(arguments);
                downloadDialog.show(getSupportFragmentManager(), "show_update_dialog");
                Toast.makeText(this, getString(R.string.toast_download_and_install_update), Toast.LENGTH_LONG).show();
            });
            alertDialogBuilder.create().show();
            return;
        }
        // The buffered fields are set on this path, so a prompt blocked here is retried in
        // onResume.
        this.bufferedUrl = versionUrl;
        this.bufferedVersion = versionName;
        AppLogger.warn("UpdateAppActivity", String.format("can't show update dialog because savedInstanceStateDone is %s", saved));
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
        if (url != null && !url.isEmpty() && this.bufferedVersion != null && !this.bufferedVersion.isEmpty()) {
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
    public void deliverResult(int resultCode, Bundle resultData) {
    }
}
