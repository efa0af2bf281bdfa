/*
 * Runs one of four dialog-button reactions chosen by an integer code: accepting an app update,
 * renaming a sensor device, confirming a device swap, or adding a picked option as a table row.
 * Receiver, payload and extra are cast per code, so the creator must pass matching types. Codes 0,
 * 1 and 2 have their own branch, and every other code is treated as the table-row pick. Unlike
 * ClickActionHandler, the action code is the last constructor argument.
 */
package com.renravik.drivers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renravik.drivers.agr.activity.AgrSwapActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.questions.TableQuestionFragment;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;
import app.data.UpdateAppDialogFragment;
import app.receivers.DeviceListScreen;
import com.renravik.drivers.agr.model.AgrState;
import formats.DateFormatter;

import java.io.Serializable;
import java.util.concurrent.Executors;

import nl.filogic.drivers.R;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int action;            // Identifies the action type
    public final Object receiver;       // Object receiving the action
    public final Serializable payload;  // Additional data for the action
    public final Object extra;          // Optional extra data

    // Constructor to initialize the listener with an action, receiver, payload, and extra data.
    public DialogClickHandler(Object receiver, Serializable payload, Object extra, int action) {
        this.action = action;
        this.receiver = receiver;
        this.payload = payload;
        this.extra = extra;
    }

    // Handles the dialog click event based on the specified action.
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        Object extra = this.extra;
        Serializable payload = this.payload;
        Object receiver = this.receiver;

        // Action 0: Handles update acceptance; sends update information and initiates the update dialog.
        if (action == 0) {
            UpdateAppActivity updateAppActivity = (UpdateAppActivity) receiver;
            String version = (String) payload;
            String versionUrl = (String) extra;
            updateAppActivity.getClass();
            // The user's acceptance is reported with the version before the download dialog opens,
            // and the URL reaches that dialog only through its argument bundle under the
            // EXTRA_VERSION_URL key.
            ServerQueueService.sendCommandoMessage(updateAppActivity, "UPDATE " + version + "  ACCEPTED BY USER");
            new Handler(Looper.getMainLooper());
            Executors.newCachedThreadPool();
            UpdateAppDialogFragment updateAppDialogFragment = new UpdateAppDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("nl.filogic.drivers.EXTRA_VERSION_URL", versionUrl);
            updateAppDialogFragment.setArguments(bundle);
            updateAppDialogFragment.show(updateAppActivity.fragmentHost.getSupportFragmentManager(), "show_update_dialog");
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(updateAppActivity, updateAppActivity.getString(R.string.toast_download_and_install_update), 1).show();

        // Action 1: Sets the name for a SensorDevice if provided, then saves the session.
        } else if (action == 1) {
            EditText editText = (EditText) receiver;
            SensorDevice sensorDevice = (SensorDevice) payload;
            View view = (View) extra;
            int defaultValue = DeviceListScreen.defaultValue;
            // A null text leaves the name unchanged; otherwise the trimmed text is set even when
            // it is empty, and the session is saved in both cases.
            if (editText.getText() != null) {
                sensorDevice.setName(editText.getText().toString().trim());
            }
            AgrService.saveSession(view.getContext());

        // Action 2: Confirms and executes a SWAP operation between two SensorDevices.
        } else if (action == 2) {
            Activity activity = (Activity) receiver;
            SensorDevice device = (SensorDevice) payload;
            SensorDevice otherDevice = (SensorDevice) extra;
            // The stop-code message, with 988 and the current pressures, is queued before the two
            // devices' data is swapped.
            ServerQueueService.sendStopCodeMessage(activity.getApplicationContext(), String.valueOf(988), AgrService.describePressures());
            device.swapVDMData(otherDevice);

            // After the swap the device waits for a load signal and the session is marked as
            // having a recent swap, both before AgrSwapActivity opens for this device with the
            // same code.
            device.setAgrState(AgrState.WAIT_FOR_LOAD_SIGNAL);
            AgrService.session.setRecentSwap(true);

            Intent intent = new Intent(activity.getApplicationContext(), AgrSwapActivity.class);
            intent.putExtra("deviceId", device.getDeviceId());
            intent.putExtra("swapCode", 988);
            activity.startActivity(intent);
            Context applicationContext = activity.getApplicationContext();
            DateFormatter dateFormatter = AppPreferences.dateTimeFormat;
            // Automatic end of transport is switched off only after the swap activity has been
            // started.
            PreferencesUtil.putBoolean(applicationContext, "PREF_AGR_AUTOMATIC_END_TRANSPORT", false);

        // Other actions: Adds the selected option as a new row to the TableLayout.
        } else {
            TableQuestionFragment tableQuestionFragment = (TableQuestionFragment) receiver;
            String[] options = (String[]) payload;
            TableLayout tableLayout = (TableLayout) extra;
            int defaultIndex = TableQuestionFragment.DEFAULT_INDEX;
            tableQuestionFragment.getClass();
            // The dialog is dismissed first, and which must be a list position inside options
            // because it indexes the array directly; a negative button value would be out of
            // range.
            dialogInterface.dismiss();
            String option = options[which];
            // The new row shows the option text in its emb_title view and is appended at the end
            // of the table.
            View row = tableQuestionFragment.createRow(tableLayout);
            ((TextView) row.findViewById(R.id.emb_title)).setText(option);
            tableLayout.addView(row);
        }
    }
}
