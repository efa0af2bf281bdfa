/*
 * ArrayAdapter that draws each SensorDevice in the given list as a card and reuses row views
 * through a DeviceCardHolder kept in the view's tag. For each row, isNewDevice decides whether the
 * whole card or only the name takes a tap. getView wires the matching DeviceConfigClickListener
 * every time a row is bound.
 */
package app.receivers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.agr.coroutines.DeviceCardHolder;
import app.agr.coroutines.DeviceConfigClickListener;

import com.mikepenz.iconics.view.IconicsImageView;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.model.VehicleType;

import java.util.List;

import nl.filogic.drivers.R;

/**
 * The cards of the AGR devices screen (AgrDevicesActivity), one per sensor device in AgrService.devices.
 * A device that has no vehicle type yet (just found on the CAN bus) is a new device: a tap on its card
 * opens the new-device dialog (DeviceConfigClickListener 0, name and vehicle type). On a configured device
 * a tap on the name renames it (DeviceConfigClickListener 1); a tap elsewhere on the row is the list's
 * own item click (the device's day code, then its detail).
 */
public final class DeviceListScreen extends ArrayAdapter<SensorDevice> {
    public static final int CLINIT = 0;

    /** The AgrDevicesActivity that shows the list. */
    public final Activity activity;

    public DeviceListScreen(Activity activity, List<SensorDevice> devices) {
        // ArrayAdapter keeps this list itself, not a copy, so changes to it show after
        // notifyDataSetChanged.
        super(activity, R.layout.list_item_agr_device, devices);
        this.activity = activity;
    }

    /** A device is new while it has not told its vehicle type. */
    public static boolean isNewDevice(SensorDevice device) {
        // A device counts as new both without a type and with UNKNOWN; any other type means it is
        // configured.
        return device.getVehicleType() == null || device.getVehicleType() == VehicleType.UNKNOWN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceCardHolder holder;
        // Views are looked up only when a row is first inflated; a recycled view brings its holder
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_agr_device, parent, false);
            holder = new DeviceCardHolder();
            // The layout's root view must be a CardView for this cast to work.
            holder.cardView = (CardView) convertView;
            holder.icon = (IconicsImageView) convertView.findViewById(R.id.agrDeviceIcon);
            holder.title = (TextView) convertView.findViewById(R.id.agrDeviceTitle);
            holder.deviceId = (TextView) convertView.findViewById(R.id.agrDeviceId);
            holder.deviceName = (TextView) convertView.findViewById(R.id.agrDeviceName);
            holder.vehicleType = (TextView) convertView.findViewById(R.id.agrDeviceVehicleType);
            holder.status = (TextView) convertView.findViewById(R.id.agrDeviceStatus);
            holder.time = (TextView) convertView.findViewById(R.id.agrDeviceTime);
            convertView.setTag(holder);
        } else {
            holder = (DeviceCardHolder) convertView.getTag();
        }

        SensorDevice device = getItem(position);
        boolean newDevice = isNewDevice(device);
        // A new device shows the generic title instead of its name, while the name field below
        // shows the name either way.
        holder.title.setText(newDevice ? activity.getString(R.string.agr_device_new) : device.getName());
        holder.deviceId.setText(String.valueOf(device.getDeviceId()));
        holder.deviceName.setText(device.getName());
        // A null type has no labelResId, so it gets the unknown label; UNKNOWN uses its own
        // labelResId.
        holder.vehicleType.setText(activity.getString(device.getVehicleType() == null ? R.string.agr_vehicle_type_unknown : device.getVehicleType().labelResId));
        holder.status.setText(device.isAlive() ? R.string.agr_device_alive : R.string.agr_device_not_alive);
        // A device without a timestamp gets an empty time, so no text is left over from a recycled
        // row.
        holder.time.setText(device.getTimestamp() == null ? "" : device.getTimestamp().toString("dd-MM-yyyy HH:mm:ss"));
        // INVISIBLE rather than GONE, so the card keeps the same layout whether or not the device
        // is alive.
        holder.icon.setVisibility(device.isAlive() ? View.VISIBLE : View.INVISIBLE);

        // Each branch undoes what the other sets, because a recycled card may have belonged to a
        // device of the other kind.
        if (newDevice) {
            holder.cardView.setOnClickListener(new DeviceConfigClickListener(this, device, 0));
            holder.deviceName.setOnClickListener(null);
            // Made non-clickable so a tap on the name reaches the card's listener.
            holder.deviceName.setClickable(false);
        } else {
            holder.cardView.setOnClickListener(null);
            // setOnClickListener(null) still leaves a view clickable, so clickable is switched off
            // explicitly. Otherwise the card would take the tap and the ListView's item click
            // would not fire.
            holder.cardView.setClickable(false);
            holder.deviceName.setOnClickListener(new DeviceConfigClickListener(this, device, 1));
        }
        return convertView;
    }
}
