/*
 * Lets the driver choose what is loaded from a list of LoadSelectionType names, and turns the
 * choice into a LoadSelection of device ids for AgrLoadProcedureActivity. select looks up free
 * devices through AgrService.findFreeDevice. When a plain trailer has none,
 * showOfflineTrailerDialog offers the known trailers outside the session instead. Either way the
 * procedure intent copies this screen's extras and adds the selection, and this screen finishes so
 * it leaves the back stack.
 */
package com.renravik.drivers.agr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renravik.drivers.agr.model.LoadSelection;
import com.renravik.drivers.agr.model.LoadSelectionType;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.model.VehicleType;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

import nl.filogic.drivers.R;

/**
 * AGR load selection: the driver picks what is loaded (a LoadSelectionType); the load procedure
 * then starts for the free alive device(s) of that vehicle type. A trailer whose sensor is not
 * plugged in can be picked from a list of the known trailer devices instead.
 */
public class AgrLoadSelectionActivity extends AgrListActivity {
    public static final int CLINIT = 0;
    /** The row selected when the screen opens. */
    public static final int DEFAULT_SELECTION = 0;

    @Override
    public String screenTitle() {
        return getString(R.string.agr_load_procedure);
    }

    @Override
    public List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (LoadSelectionType type : LoadSelectionType.values()) {
            // Rows follow values() order, which the click listener relies on to map a row position
            // back to its type.
            rows.add(type.name());
        }
        return rows;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = (ListView) ((android.view.ViewGroup) titleView.getParent()).getChildAt(1);
        // Row position 2 maps to LoadSelectionType.values()[2], the same type whose name rows()
        // put on row 2.
        list.setOnItemClickListener((parent, view, position, id) -> select(LoadSelectionType.values()[position]));
    }

    /** Starts the load procedure for the devices of the selected type; the stop's extras go along. */
    public void select(LoadSelectionType type) {
        LoadSelection selection = null;
        // A combination needs both a free TREKKER and a free AANHANGWAGEN; if either is missing
        // the selection stays null and the toast below is shown.
        if (type == LoadSelectionType.COMBINATION) {
            SensorDevice first = AgrService.findFreeDevice(VehicleType.TREKKER, true);
            SensorDevice second = AgrService.findFreeDevice(VehicleType.AANHANGWAGEN, true);
            if (first != null && second != null) {
                selection = new LoadSelection(type, first.getDeviceId(), second.getDeviceId());
            }
        } else {
            // OPLEGGER looks for an OPLEGGER vehicle; every other non-combination type looks for
            // an AANHANGWAGEN device.
            VehicleType vehicleType = type == LoadSelectionType.OPLEGGER ? VehicleType.OPLEGGER : VehicleType.AANHANGWAGEN;
            SensorDevice device = AgrService.findFreeDevice(vehicleType, true);
            if (device != null) {
                selection = new LoadSelection(type, device.getDeviceId());
            } else if (type == LoadSelectionType.AANHANGWAGEN) {
                showOfflineTrailerDialog();
                return;
            }
        }
        if (selection == null) {
            Toast.makeText(this, R.string.agr_no_device_for_selection, Toast.LENGTH_SHORT).show();
            return;
        }
        AppLogger.info("AGR_LOAD_SELECTION_ACTIVITY", "> AGR load selection: " + type);
        startActivity(createLoadProcedureIntent(selection));
        finish();
    }

    /** The load procedure for this selection, with the extras this screen was opened with. */
    public Intent createLoadProcedureIntent(LoadSelection selection) {
        Intent intent = new Intent(this, AgrLoadProcedureActivity.class);
        if (getIntent().getExtras() != null) {
            // All incoming extras are copied first, so the selection put after them wins over any
            // extra with the same name.
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra(AgrLoadProcedureActivity.EXTRA_LOAD_SELECTION, selection);
        return intent;
    }

    /** Lets the driver add a trailer whose sensor is offline: pick it from the known trailers. */
    private void showOfflineTrailerDialog() {
        ArrayList<SensorDevice> trailers = new ArrayList<>();
        for (SensorDevice device : AgrService.devices) {
            // Every known trailer outside the session is offered, whether alive or not.
            if (device.getVehicleType() == VehicleType.AANHANGWAGEN && !AgrService.getSessionDevices().contains(device)) {
                trailers.add(device);
            }
        }
        if (trailers.isEmpty()) {
            Toast.makeText(this, R.string.agr_no_device_for_selection, Toast.LENGTH_SHORT).show();
            return;
        }
        Spinner spinner = new Spinner(this);
        // The spinner labels each device with its toString().
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, trailers));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.agr_vehicle_type_aanhangwagen)
                .setView(spinner)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // getButton returns the OK button only once the dialog is shown, so the click listener is
        // set here. It replaces the builder's auto-dismissing handler, so the dialog closes only
        // through the explicit dismiss below.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            SensorDevice sensorDevice = (SensorDevice) spinner.getSelectedItem();
            Intent selectionIntent = createLoadProcedureIntent(new LoadSelection(LoadSelectionType.AANHANGWAGEN, sensorDevice.getDeviceId()));
            // The device's session variables are reset after the selection intent is built
            // from its id.
            sensorDevice.resetSessionVariables();
            AppLogger.info("AGR_LOAD_SELECTION_ACTIVITY", "> AGR load selection: Added offline aanhangwagen to session");
            startActivity(selectionIntent);
            // The dialog is dismissed before the activity finishes.
            dialog.dismiss();
            finish();
        }));
        dialog.show();
    }
}
