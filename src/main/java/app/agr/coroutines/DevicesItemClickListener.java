/*
 * Opens the day code screen for a tapped device in the device list, passing the device id and
 * ACTIVITY_DEVICE_DETAIL as the target. A device that is alive but not yet fully loaded is refused
 * with a short toast instead.
 */
package app.agr.coroutines;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renravik.drivers.agr.activity.AgrDevicesActivity;
import com.renravik.drivers.agr.activity.AgrDevicesDayCodeActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;

import nl.filogic.drivers.R;

public final class DevicesItemClickListener implements AdapterView.OnItemClickListener {
    public final AgrDevicesActivity activity;

    public DevicesItemClickListener(AgrDevicesActivity agrDevicesActivity) {
        this.activity = agrDevicesActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int clinit = AgrDevicesActivity.CLINIT;
        AgrDevicesActivity agrDevicesActivity = this.activity;
        agrDevicesActivity.getClass();
        // The list position indexes AgrService.devices directly, so the adapter must show devices
        // in that list's order.
        SensorDevice sensorDevice = (SensorDevice) AgrService.devices.get(position);
        // A disconnected device opens even when it is not fully loaded; only a live device that is
        // not fully loaded is refused.
        if (sensorDevice.isFullyLoaded() || !sensorDevice.isAlive()) {
            Intent intent = new Intent(agrDevicesActivity.getApplicationContext(), (Class<?>) AgrDevicesDayCodeActivity.class);
            intent.putExtra("deviceId", sensorDevice.getDeviceId());
            intent.putExtra("activity", "ACTIVITY_DEVICE_DETAIL");
            agrDevicesActivity.startActivity(intent);
            return;
        }
        Toast.makeText(agrDevicesActivity.getApplicationContext(), agrDevicesActivity.getString(R.string.agr_device_not_fully_loaded), 0).show();
    }
}
