/*
 * Looks up the sensor device named by the deviceId extra through AgrService and finishes at once
 * if none is found. Otherwise it fills in the id, the name, a vehicle type spinner and the current
 * pressure limits, and attaches DeviceDetailClickListener to save (0) and delete (1).
 * onChangesSent is the end point: it dismisses progressDialog if it is showing and closes the
 * activity.
 */
package com.renravik.drivers.agr.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.agr.coroutines.DeviceDetailClickListener;
import app.databinding.AgrDeviceDetailBinding;

import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.model.VehicleType;
import com.renravik.drivers.agr.service.AgrService;

import java.util.ArrayList;
import java.util.List;

/**
 * AGR device detail (opened from the day-code screen with extra "deviceId"): the driver edits a sensor
 * device's name, vehicle type and pressure limits and saves them (DeviceDetailClickListener 0 queues the
 * changes on the AgrService), or deletes a device that is no longer connected (DeviceDetailClickListener 1).
 */
public class AgrDeviceDetailActivity extends AppCompatActivity {
    public static final int CLINIT = 0;

    public AgrDeviceDetailBinding binding;
    /**
     * Set first in onCreate; it is null only on the path that finishes immediately.
     */
    public SensorDevice device;
    /** Shown while the queued changes are sent. */
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, so the lookup is then made for id 0.
        device = AgrService.findDeviceById(getIntent().getIntExtra("deviceId", 0));
        if (device == null) {
            finish();
            // Returning here skips the layout, so binding stays unset on a screen that is closing.
            return;
        }
        binding = AgrDeviceDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(device.getName());
        binding.deviceIdText.setText(String.valueOf(device.getDeviceId()));
        binding.nameInput.setText(device.getName());
        // spinner position + 1 is the vehicle type's value (VehicleType)
        List<String> types = new ArrayList<>();
        // Types whose value is 0 or less are left out. If the positive values run 1, 2, 3 in enum
        // order, they fill positions 0, 1, 2, and a device of type 3 selects position 2.
        for (VehicleType type : VehicleType.values()) {
            if (type.value > 0) {
                types.add(getString(type.labelResId));
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.vehicleTypeSpinner.setAdapter(adapter);
        // With no vehicle type, or one whose value is 0 or less, the spinner keeps its first
        // entry.
        if (device.getVehicleType() != null && device.getVehicleType().value > 0) {
            binding.vehicleTypeSpinner.setSelection(device.getVehicleType().value - 1);
        }
        // The limits are set as hints, not text, so the fields start empty while showing the
        // current values.
        binding.lowPressureInput.setHint(String.valueOf(device.getLowPressureLimit()));
        binding.highPressureInput.setHint(String.valueOf(device.getHighPressureLimit()));
        binding.saveButton.setOnClickListener(new DeviceDetailClickListener(this, 0));
        binding.deleteButton.setOnClickListener(new DeviceDetailClickListener(this, 1));
    }

    /** Runs once the queued changes had their time to be sent: closes the progress dialog and the screen. */
    public void onChangesSent() {
        // The dialog may never have been created or may already be closed; either way the screen
        // finishes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
    }
}
