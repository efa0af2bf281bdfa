/*
 * Inflates the device detail layout and finds each view by id once, exposing them as fields;
 * inflate is the only way to build one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import nl.filogic.drivers.R;

/** The views of layout activity_agr_device_detail: a sensor device's name, vehicle type and pressure limits. */
public final class AgrDeviceDetailBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView deviceIdText;
    public final EditText nameInput;
    public final Spinner vehicleTypeSpinner;
    public final EditText lowPressureInput;
    public final EditText highPressureInput;
    public final Button saveButton;
    public final Button deleteButton;

    private AgrDeviceDetailBinding(View view) {
        // The inflated view itself is the root, cast directly; a layout whose top view is not a
        // LinearLayout would throw ClassCastException here.
        this.root = (LinearLayout) view;
        // Children are looked up by id; an id missing from the layout leaves its field null.
        this.deviceIdText = view.findViewById(R.id.deviceIdText);
        this.nameInput = view.findViewById(R.id.nameInput);
        this.vehicleTypeSpinner = view.findViewById(R.id.vehicleTypeSpinner);
        this.lowPressureInput = view.findViewById(R.id.lowPressureInput);
        this.highPressureInput = view.findViewById(R.id.highPressureInput);
        this.saveButton = view.findViewById(R.id.saveButton);
        this.deleteButton = view.findViewById(R.id.deleteButton);
    }

    public static AgrDeviceDetailBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller adds the returned root wherever
        // it is shown.
        return new AgrDeviceDetailBinding(inflater.inflate(R.layout.activity_agr_device_detail, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
