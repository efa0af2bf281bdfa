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

import java.util.List;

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
    private ArrayAdapter<String> rowsAdapter;
    /** The open weight dialog, if any. */
    public AlertDialog weightDialog;
    private final MonitorRefreshTask statusTask = new MonitorRefreshTask(this, 0);
    private final MonitorRefreshTask queueTask = new MonitorRefreshTask(this, 1);
    /** A transport ended, a device unloaded or the devices changed: the rows are shown again. */
    private final BroadcastReceiver devicesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateConnectionState();
        }
    };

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
        updateConnectionState();
        statusHandler.post(statusTask);
        queueHandler.post(queueTask);
        IntentFilter filter = new IntentFilter("nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES");
        filter.addAction("nl.filogic.drivers.agr.ACTION_DEVICE_TRANSPORT_ENDED");
        filter.addAction("nl.filogic.drivers.agr.ACTION_DEVICE_UNLOADED");
        LocalBroadcastManager.getInstance(this).registerReceiver(devicesReceiver, filter);
    }

    @Override
    protected void onPause() {
        statusHandler.removeCallbacks(statusTask);
        queueHandler.removeCallbacks(queueTask);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(devicesReceiver);
        super.onPause();
    }

    /** Shows the monitored devices again; with none picked, the session's first two are followed. */
    public void updateConnectionState() {
        if (monitoredDeviceOne == null && monitoredDeviceTwo == null) {
            List<SensorDevice> session = AgrService.getSessionDevices();
            monitoredDeviceOne = session.isEmpty() ? null : session.get(0);
            monitoredDeviceTwo = session.size() < 2 ? null : session.get(1);
        }
        rowsAdapter.clear();
        for (SensorDevice device : AgrService.getMonitoredDevices()) {
            rowsAdapter.add(device.toString(this));
        }
        rowsAdapter.notifyDataSetChanged();
        binding.deviceActions.removeAllViews();
        for (SensorDevice device : AgrService.getMonitoredDevices()) {
            LinearLayout row = new LinearLayout(this);
            Button endTransport = new Button(this);
            endTransport.setText(R.string.agr_end_transport);
            endTransport.setOnClickListener(new MonitorEndTransportClickListener(this, device, 0));
            row.addView(endTransport);
            Button weight = new Button(this);
            weight.setText(R.string.agr_weight);
            weight.setOnClickListener(new MonitorEndTransportClickListener(this, device, 1));
            row.addView(weight);
            binding.deviceActions.addView(row);
        }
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
        if (!AppSettings.instance.isAgrPrinter()) {
            emptyWeightField.setVisibility(View.GONE);
        }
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
        AgrService.saveSession(this);
        updateConnectionState();
    }
}
