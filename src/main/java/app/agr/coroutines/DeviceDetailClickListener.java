/*
 * Handles the save and delete buttons of the device detail screen. Save compares the screen's
 * vehicle type and pressure limits with the stored device and turns each difference into a
 * CanMessage. It then broadcasts those messages with the entered name for queueing, and calls
 * onChangesSent after one second per message while a progress dialog is shown. Delete removes the
 * device from AgrService.devices and saves the list only when the device is found and no longer
 * alive; a live device only gets a toast.
 */
package app.agr.coroutines;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.renravik.drivers.agr.activity.AgrDeviceDetailActivity;
import com.renravik.drivers.agr.model.CanMessage;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.model.SensorDeviceChanges;
import com.renravik.drivers.agr.service.AgrService;

import java.util.ArrayList;

import nl.filogic.drivers.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class DeviceDetailClickListener implements View.OnClickListener {
    public final int action;
    public final AgrDeviceDetailActivity activity;

    public DeviceDetailClickListener(AgrDeviceDetailActivity agrDeviceDetailActivity, int action) {
        this.action = action;
        this.activity = agrDeviceDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        AgrDeviceDetailActivity agrDeviceDetailActivity = this.activity;
        switch (this.action) {
            case 0:
                int clinit = AgrDeviceDetailActivity.CLINIT;
                // The dialog is kept on the activity, where onChangesSent can reach it later.
                agrDeviceDetailActivity.progressDialog = ProgressDialog.show(agrDeviceDetailActivity, "", agrDeviceDetailActivity.getString(R.string.agr_device_changes_getting_saved), true);
                ArrayList<CanMessage> arrayList = new ArrayList<>();
                // Spinner positions are zero-based and vehicle type values start at 1, so position
                // 1 matches value 2. Only a different type adds a message with code 35.
                if (((Spinner) agrDeviceDetailActivity.binding.vehicleTypeSpinner).getSelectedItemPosition() + 1 != agrDeviceDetailActivity.device.getVehicleType().value) {
                    arrayList.add(new CanMessage(21, agrDeviceDetailActivity.device.getDeviceId(), 0, 35, ((Spinner) agrDeviceDetailActivity.binding.vehicleTypeSpinner).getSelectedItemPosition() + 1));
                }
                // A blank field sends no change for that limit. Codes 172 and 173 are the same low
                // and high limit codes that DeviceNameSaveListener sets to 25 and 38.
                if (((EditText) agrDeviceDetailActivity.binding.lowPressureInput).getText() != null && !((EditText) agrDeviceDetailActivity.binding.lowPressureInput).getText().toString().equals("")) {
                    // The text must parse as an integer; it is widened to long for both the
                    // comparison and the message.
                    long parseInt = Integer.parseInt(((EditText) agrDeviceDetailActivity.binding.lowPressureInput).getText().toString());
                    if (parseInt != agrDeviceDetailActivity.device.getLowPressureLimit()) {
                        arrayList.add(new CanMessage(21, agrDeviceDetailActivity.device.getDeviceId(), 1, 172, parseInt));
                    }
                }
                if (((EditText) agrDeviceDetailActivity.binding.highPressureInput).getText() != null && !((EditText) agrDeviceDetailActivity.binding.highPressureInput).getText().toString().equals("")) {
                    long parseInt2 = Integer.parseInt(((EditText) agrDeviceDetailActivity.binding.highPressureInput).getText().toString());
                    if (parseInt2 != agrDeviceDetailActivity.device.getHighPressureLimit()) {
                        arrayList.add(new CanMessage(21, agrDeviceDetailActivity.device.getDeviceId(), 1, 173, parseInt2));
                    }
                }
                Intent intent = new Intent();
                intent.setAction("nl.filogic.drivers.agr.ACTION_ADD_DEVICE_CHANGES_TO_QUEUE");
                intent.putExtra("deviceId", agrDeviceDetailActivity.device.getDeviceId());
                // The name is sent even when no CanMessage was added.
                intent.putExtra("deviceName", ((EditText) agrDeviceDetailActivity.binding.nameInput).getText().toString());
                intent.putExtra("changes", new SensorDeviceChanges(arrayList));
                LocalBroadcastManager.getInstance(agrDeviceDetailActivity).sendBroadcast(intent);
                // The wait scales with the number of queued messages, so three changes wait 3000
                // ms and no changes post onChangesSent with no delay. The Handler uses the current
                // thread's looper.
                new Handler().postDelayed(agrDeviceDetailActivity::onChangesSent, arrayList.size() * 1000);
                return;
            default:
                SensorDevice findDeviceById = AgrService.findDeviceById(agrDeviceDetailActivity.device.getDeviceId());
                if (findDeviceById != null) {
                    // Only a disconnected device may be removed. The list is saved before the
                    // screen closes, and then ACTION_UPDATE_DEVICES is broadcast locally.
                    if (!findDeviceById.isAlive()) {
                        AgrService.devices.remove(findDeviceById);
                        AgrService.saveDevices(agrDeviceDetailActivity.getApplicationContext());
                        agrDeviceDetailActivity.finish();
                        LocalBroadcastManager.getInstance(agrDeviceDetailActivity.getApplicationContext()).sendBroadcast(new Intent("nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES"));
                        return;
                    }
                    // A toast length of 1 is LENGTH_LONG.
                    Toast.makeText(agrDeviceDetailActivity.getApplicationContext(), "Het apparaat kan niet verwijderd worden als deze nog verbonden is", 1).show();
                    return;
                }
                // An id that is no longer in AgrService.devices does nothing.
                return;
        }
    }
}
