package com.renravik.drivers.agr.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.agr.coroutines.MonitorRefreshTask;
import app.databinding.AgrMonitorBinding;

import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;

import java.util.List;

import nl.filogic.drivers.R;

/**
 * AGR monitor: the state and pressure of the monitored sensor devices (AgrService.getMonitoredDevices)
 * under the GPS status line; while shown, the GPS status and the server queue count are refreshed
 * every second (MonitorRefreshTask).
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
    private final MonitorRefreshTask statusTask = new MonitorRefreshTask(this, 0);
    private final MonitorRefreshTask queueTask = new MonitorRefreshTask(this, 1);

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
    }

    @Override
    protected void onPause() {
        statusHandler.removeCallbacks(statusTask);
        queueHandler.removeCallbacks(queueTask);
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
    }
}
