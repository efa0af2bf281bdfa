/*
 * Displays the monitored AGR sensor devices. updateConnectionState builds each one from
 * AgrService.getMonitoredDevices as a row of buttons and status texts, above a simple list of the
 * same devices. onResume rebuilds the rows, posts two refresh tasks on main-thread handlers and
 * registers for the ACTIONS broadcasts; onPause removes all three. The broadcasts are handled in
 * onMonitorAction, which calls back into updateDevice, showDeviceState, the CAN status methods and
 * showWeightDialog. The monitored and selected devices are static, so they persist across
 * instances and recreation.
 */
package com.renravik.drivers.agr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.agr.coroutines.MonitorDismissListener;
import app.agr.coroutines.MonitorEndTransportClickListener;
import app.agr.coroutines.MonitorRefreshTask;
import app.agr.coroutines.WeightConfirmClickListener;
import app.databinding.AgrMonitorBinding;

import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.util.AppSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.filogic.drivers.R;

/**
 * AGR monitor: the state and pressure of the monitored sensor devices (AgrService.getMonitoredDevices)
 * under the GPS status line; while shown, the GPS status and the server queue count are refreshed
 * every second (MonitorRefreshTask). Each monitored device has an end-transport button (asks, then ends
 * the transport, or first asks the weight of a conveyor-belt trailer) and a weight button (the weight
 * dialog, WeightConfirmClickListener).
 */
public class AgrMonitorActivity extends AppCompatActivity {
    /** The devices the monitor follows: the session's devices, or the ones the driver picked. */
    public static SensorDevice monitoredDeviceOne;
    /**
     * Static like monitoredDeviceOne; either may be null when the session holds fewer devices.
     */
    public static SensorDevice monitoredDeviceTwo;
    /** The device the driver selected on the monitor. */
    public static SensorDevice selectedSensor;

    public AgrMonitorBinding binding;
    /** Runs the GPS status refresh (MonitorRefreshTask 0). */
    public final Handler statusHandler = new Handler(Looper.getMainLooper());
    /** Runs the queue count refresh (MonitorRefreshTask 1). */
    public final Handler queueHandler = new Handler(Looper.getMainLooper());
    /** Set while a monitor dialog is open, so no second one is stacked on it. */
    public boolean dialogShowing;
    /**
     * Holds one text row per monitored device, refilled by updateDevice.
     */
    private ArrayAdapter<String> rowsAdapter;
    /** The open weight dialog, if any. */
    public AlertDialog weightDialog;
    /**
     * Kept as fields so removeCallbacks in onPause matches the same Runnable objects that onResume
     * posted.
     */
    private final MonitorRefreshTask statusTask = new MonitorRefreshTask(this, 0);
    private final MonitorRefreshTask queueTask = new MonitorRefreshTask(this, 1);
    /** The broadcasts the monitor handles (AgrMonitorActions.kt). */
    private static final String[] ACTIONS = {"nl.filogic.drivers.ACTION_CONNECTION_STATE_CHANGE",
            "nl.filogic.drivers.agr.ACTION_DEVICE_WAIT_FOR_DRIVING", "nl.filogic.drivers.agr.ACTION_SESSION_CANCELLED",
            "nl.filogic.drivers.agr.ACTION_SWAP_COMPLETE", "nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS",
            "nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_PROGRESS", "nl.filogic.drivers.agr.ACTION_DEVICE_BACK_ALIVE",
            "nl.filogic.drivers.ACTION_UPDATE_ACTIVITY", "nl.filogic.drivers.agr.ACTION_DEVICE_UNLOAD_CANCELLED",
            "nl.filogic.drivers.agr.ACTION_DEVICE_TRANSPORT_ENDED", "nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_STOPPED",
            "nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES", "nl.filogic.drivers.agr.ACTION_DEVICE_UNLOADED",
            "nl.filogic.drivers.agr.ACTION_DIGIVDM_RECEIVED_WEIGHT", "nl.filogic.drivers.ACTION_GPS_INACCURATE",
            "nl.filogic.drivers.agr.ACTION_DEVICE_WEIGHT_ENTRY_NEEDED", "nl.filogic.drivers.ACTION_UPDATE_UI",
            "nl.filogic.drivers.agr.ACTION_DEVICE_LOADED", "nl.filogic.drivers.agr.ACTION_DISTURBANCE_DETECTED"};
    private final BroadcastReceiver monitorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AgrMonitorActionsKt.onMonitorAction(AgrMonitorActivity.this, context, intent);
        }
    };

    /** The texts of a monitored device's row: its state, load count, disturbance and CAN status. */
    public static final class DeviceViews {
        public final TextView statusText;
        public final TextView loadCountText;
        public final TextView disturbanceText;
        public final TextView canStatusText;

        /**
         * Creates four detached texts; updateConnectionState adds them to a device row.
         */
        DeviceViews(Context context) {
            statusText = new TextView(context);
            loadCountText = new TextView(context);
            disturbanceText = new TextView(context);
            canStatusText = new TextView(context);
        }
    }

    /**
     * Keyed by device id; cleared whenever the rows are rebuilt so every row gets new TextViews.
     */
    private final Map<Integer, DeviceViews> deviceViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AgrMonitorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.agr_dashboard_monitor);
        rowsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        binding.monitoredDevicesList.setAdapter(rowsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are built before the receiver registers, so broadcasts arriving afterwards update
        // texts that are already in the layout.
        updateConnectionState();
        // Posted once per resume; removeCallbacks in onPause drops any pending run.
        statusHandler.post(statusTask);
        queueHandler.post(queueTask);
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(monitorReceiver, filter);
    }

    @Override
    protected void onPause() {
        // Together with onResume, this keeps every refresh task and broadcast from touching the
        // views while the screen is paused.
        statusHandler.removeCallbacks(statusTask);
        queueHandler.removeCallbacks(queueTask);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(monitorReceiver);
        super.onPause();
    }

    /** Shows the monitored devices again; with none picked, the session's first two are followed. */
    public void updateConnectionState() {
        // The devices are taken from the session only when neither is set. Session [A, B, C] gives
        // A and B, and session [A] gives A and null. An empty session leaves both null, and it is
        // checked again on the next call.
        if (monitoredDeviceOne == null && monitoredDeviceTwo == null) {
            List<SensorDevice> session = AgrService.getSessionDevices();
            monitoredDeviceOne = session.isEmpty() ? null : session.get(0);
            monitoredDeviceTwo = session.size() < 2 ? null : session.get(1);
        }
        binding.deviceActions.removeAllViews();
        // Clearing is needed because a TextView can have only one parent; reusing the old texts,
        // still inside the removed rows, would make addView throw.
        deviceViews.clear();
        for (SensorDevice device : AgrService.getMonitoredDevices()) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            Button endTransport = new Button(this);
            endTransport.setText(R.string.agr_end_transport);
            // One listener class serves both buttons: 0 is tied to the end-transport button and 1
            // to the weight button of this device.
            endTransport.setOnClickListener(new MonitorEndTransportClickListener(this, device, 0));
            row.addView(endTransport);
            Button weight = new Button(this);
            weight.setText(R.string.agr_weight);
            weight.setOnClickListener(new MonitorEndTransportClickListener(this, device, 1));
            row.addView(weight);
            DeviceViews views = getDeviceViews(device);
            row.addView(views.statusText);
            row.addView(views.loadCountText);
            row.addView(views.disturbanceText);
            row.addView(views.canStatusText);
            binding.deviceActions.addView(row);
        }
        // Fills the new texts, then the activity line and the overall CAN status.
        refreshDevices();
        updateUi();
    }

    /** The texts of a device's row (texts of their own for a device that the monitor does not show). */
    public DeviceViews getDeviceViews(SensorDevice device) {
        // Reuses the texts for a known id; otherwise new detached texts are created and kept until
        // the next rebuild.
        return deviceViews.computeIfAbsent(device.getDeviceId(), id -> new DeviceViews(this));
    }

    /** A device came back: the rows are built again. */
    public void rebuildInterface() {
        updateConnectionState();
    }

    /**
     * Called after the rows are rebuilt and from broadcasts; each monitored device is updated in
     * turn.
     */
    public void refreshDevices() {
        for (SensorDevice device : AgrService.getMonitoredDevices()) {
            updateDevice(device);
        }
    }

    /** Shows the monitored devices' rows again, with this device's state, load count, disturbance and CAN status. */
    public void updateDevice(SensorDevice device) {
        // The list is refilled from all monitored devices on every call, whichever device is
        // passed.
        rowsAdapter.clear();
        for (SensorDevice monitored : AgrService.getMonitoredDevices()) {
            rowsAdapter.add(monitored.toString(this));
        }
        showDeviceState(device);
        getDeviceViews(device).loadCountText.setText(String.format(Locale.getDefault(), "%d", device.getLoadCount()));
        getDeviceViews(device).disturbanceText.setText(device.isDisturbance() ? R.string.yes : R.string.no);
        updateDeviceCanStatus(device);
    }

    public void updateTransportState(SensorDevice device) {
        updateDevice(device);
    }

    public void showDeviceState(SensorDevice device) {
        getDeviceViews(device).statusText.setText(String.valueOf(device.getAgrState()));
    }

    /** Whether any sensor device answers on the CAN bus. */
    public void updateCanStatus() {
        // Reads the static AgrService.canConnected flag, unlike the per-device lines, which use
        // each device's isAlive.
        binding.canStatusText.setText(AgrService.canConnected ? R.string.agr_device_alive : R.string.agr_device_not_alive);
    }

    public void updateDeviceCanStatus(SensorDevice device) {
        // Sets one device's line from its own isAlive flag, whether or not the device is in a
        // shown row.
        getDeviceViews(device).canStatusText.setText(device.isAlive() ? R.string.agr_device_alive : R.string.agr_device_not_alive);
    }

    /** The current activity and the CAN status. */
    public void updateUi() {
        // The text is the current code's description from AppSettings, the same text
        // ACTION_UPDATE_ACTIVITY sets.
        binding.activityText.setText(AppSettings.getCurrentCode(getApplicationContext()).getDescription(getApplicationContext()));
        updateCanStatus();
    }

    /**
     * Asks the weight of a device's load: the weight (and, with a printer, the empty weight for the
     * receipt); with endTransport the transport ends once it is entered. A weight typed at the end of a
     * transport is the weighbridge's.
     */
    public void showWeightDialog(SensorDevice device, boolean endTransport) {
        dialogShowing = true;
        View view = getLayoutInflater().inflate(R.layout.dialog_agr_weight, null);
        EditText emptyWeightField = view.findViewById(R.id.etxt_empty_weight);
        EditText weightField = view.findViewById(R.id.etxt_weight);
        // Without an AGR printer the empty-weight field is hidden and only the weight is asked.
        if (!AppSettings.instance.isAgrPrinter()) {
            emptyWeightField.setVisibility(View.GONE);
        }
        // Kept in weightDialog so it can be reached after show. Cancel only closes it, and the
        // dismiss listener runs on either button or a back press.
        weightDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.agr_weight_input_required)
                .setMessage(getString(R.string.agr_dialog_weight_not_entered_warning, device.getVdmCode()))
                .setView(view)
                .setPositiveButton(R.string.ok, new WeightConfirmClickListener(this, emptyWeightField, weightField, device, endTransport, endTransport))
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new MonitorDismissListener(this))
                .show();
    }

    /** Stores the weight of a device's load in the session. */
    public void setWeight(SensorDevice device, int weight) {
        device.setWeight(weight);
        // The session is saved right after the weight is set, then the rows are rebuilt to show
        // it.
        AgrService.saveSession(this);
        updateConnectionState();
    }
}
