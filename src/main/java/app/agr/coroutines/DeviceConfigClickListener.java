/*
 * Opens one of two dialogs for a sensor device in the device list, both inflated from
 * dialog_agr_configure_new_device. Action 0 configures a new device: the dialog shows a vehicle
 * type spinner, and its OK button hands the name and type to DeviceNameSaveListener, which sends
 * the setup requests. Any other action renames the device: the type section is hidden, and OK only
 * stores the trimmed name and saves the AgrService session. The list screen's activity must be an
 * AgrDevicesActivity, because both paths cast it.
 */
package app.agr.coroutines;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import com.renravik.drivers.agr.activity.AgrDevicesActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;

import nl.filogic.drivers.R;

import app.receivers.DeviceListScreen;

public final class DeviceConfigClickListener implements View.OnClickListener {
    public final int action;
    public final DeviceListScreen views;
    public final SensorDevice device;

    public DeviceConfigClickListener(DeviceListScreen deviceListScreen, SensorDevice sensorDevice, int action) {
        this.action = action;
        this.views = deviceListScreen;
        this.device = sensorDevice;
    }

    @Override
    public final void onClick(View view) {
        DeviceListScreen deviceListScreen = this.views;
        SensorDevice sensorDevice = this.device;
        switch (this.action) {
            case 0:
                int clinit = DeviceListScreen.CLINIT;
                deviceListScreen.getClass();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
                AgrDevicesActivity agrDevicesActivity = (AgrDevicesActivity) deviceListScreen.activity;
                // With a null root the attach flag has no effect, and the inflated view itself is
                // returned for setView.
                View inflate = ((LayoutInflater) agrDevicesActivity.getSystemService("layout_inflater")).inflate(R.layout.dialog_agr_configure_new_device, null, true);
                Spinner spinner = (Spinner) inflate.findViewById(R.id.spinner1);
                EditText editText = (EditText) inflate.findViewById(R.id.etxt_name);
                alertDialogBuilder.setView(inflate);
                // This dialog's EditText and Spinner are read only when OK is pressed, which is
                // after the adapter below has been set.
                alertDialogBuilder.setPositiveButton(agrDevicesActivity.getString(R.string.ok), new DeviceNameSaveListener(deviceListScreen, sensorDevice, editText, spinner));
                alertDialogBuilder.setNegativeButton(agrDevicesActivity.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                alertDialogBuilder.show();
                // Spinner positions 0 to 2 map to vehicle types 1 to 3 in DeviceNameSaveListener,
                // so Oplegger at position 1 is sent as 2. This order must stay in step with that
                // mapping.
                String[] strArr = {"Motorwagen", "Oplegger", "Aanhangwagen"};
                ArrayAdapter arrayAdapter = new ArrayAdapter<>(agrDevicesActivity, android.R.layout.simple_spinner_item, strArr);
                arrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_item);
                spinner.setAdapter(arrayAdapter);
                break;
            default:
                int defaultClinit = DeviceListScreen.CLINIT;
                deviceListScreen.getClass();
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(view.getContext());
                AgrDevicesActivity agrDevicesActivity2 = (AgrDevicesActivity) deviceListScreen.activity;
                View inflate2 = ((LayoutInflater) agrDevicesActivity2.getSystemService("layout_inflater")).inflate(R.layout.dialog_agr_configure_new_device, null, true);
                LinearLayout linearLayout = (LinearLayout) inflate2.findViewById(R.id.vehicleTypeLayout);
                EditText editText2 = (EditText) inflate2.findViewById(R.id.etxt_name);
                // 8 is View.GONE, so the vehicle type row takes no space in the rename dialog.
                linearLayout.setVisibility(8);
                alertDialogBuilder2.setView(inflate2);
                alertDialogBuilder2.setPositiveButton(agrDevicesActivity2.getString(R.string.ok), (dialog, which) -> {
                    // A null text skips the rename, but the session is still saved.
                    if (editText2.getText() != null) {
                        sensorDevice.setName(editText2.getText().toString().trim());
                    }
                    AgrService.saveSession(view.getContext());
                });
                alertDialogBuilder2.setNegativeButton(agrDevicesActivity2.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                alertDialogBuilder2.show();
                break;
        }
    }
}
