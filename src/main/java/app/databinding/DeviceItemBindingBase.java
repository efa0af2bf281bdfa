/*
 * Declares the name, address and connect-button views of a device item, plus the device they show,
 * for a subclass to bind.
 */
package app.databinding;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class DeviceItemBindingBase extends androidx.databinding.ViewDataBinding {
    public static final int sIncludeId;
    /**
     * A plain field with no change tracking, so assigning it does not by itself mark the binding
     * dirty or update the views.
     */
    public BluetoothDevice device;
    public final TextView addressView;
    public final Button connectButton;
    public final TextView nameView;

    static {
        sIncludeId = 0;
    }

    public DeviceItemBindingBase(Object obj, View view, TextView textView, Button button, TextView textView2) {
        super(obj, view, 0);
        this.addressView = textView;
        this.connectButton = button;
        this.nameView = textView2;
    }
}
