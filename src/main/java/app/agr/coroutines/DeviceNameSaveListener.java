/*
 * OK handler of the new-device dialog opened by DeviceConfigClickListener. It names the device,
 * marks it not fully loaded and enqueues five requests on the AgrService CAN service. Those
 * requests are the expected config version, the fixed values 4, 25 and 38 for codes 174, 172 and
 * 173, and the spinner's vehicle type for code 35.
 */
package app.agr.coroutines;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.renravik.drivers.agr.activity.AgrDevicesActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;

import app.agr.DeviceConfig;
import app.receivers.DeviceListScreen;

public final class DeviceNameSaveListener implements DialogInterface.OnClickListener {
    public final SensorDevice device;
    public final EditText nameField;
    public final DeviceListScreen views;
    public final Spinner vehicleSpinner;

    public DeviceNameSaveListener(DeviceListScreen deviceListScreen, SensorDevice sensorDevice, EditText editText, Spinner spinner) {
        this.views = deviceListScreen;
        this.device = sensorDevice;
        this.nameField = editText;
        this.vehicleSpinner = spinner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AgrService agrService = ((AgrDevicesActivity) this.views.activity).agrService;
        String name = this.nameField.getText().toString();
        // Shifts the zero-based spinner position to the one-based vehicle type, so Aanhangwagen at
        // position 2 becomes 3.
        int selectedItemPosition = this.vehicleSpinner.getSelectedItemPosition() + 1;
        agrService.getClass();
        // An empty name becomes Naamloos. Unlike the rename dialog, whitespace is not trimmed, so
        // a single space is kept as the name.
        if (!name.equals("")) {
            this.device.setName(name);
        } else {
            this.device.setName("Naamloos");
        }
        // While the device is alive and not fully loaded, DevicesItemClickListener shows a toast
        // instead of opening it.
        this.device.setFullyLoaded(false);
        agrService.canService.enqueueRequestAt(this.device.getDeviceId(), 0, 175, DeviceConfig.EXPECTED_CONFIG_VERSION);
        agrService.canService.enqueueRequestAt(this.device.getDeviceId(), 1, 174, 4L);
        agrService.canService.enqueueRequestAt(this.device.getDeviceId(), 1, 172, 25L);
        agrService.canService.enqueueRequestAt(this.device.getDeviceId(), 1, 173, 38L);
        agrService.canService.enqueueRequestAt(this.device.getDeviceId(), 0, 35, selectedItemPosition);
    }
}
