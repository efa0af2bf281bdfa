/*
 * Binds a Bluetooth device list item: the constructor maps the inflated views into slots, clears
 * their layout tags and schedules a full bind. executeBindings later copies the device's name and
 * address into two text views. The device comes from the public field inherited from
 * DeviceItemBindingBase, which callers assign directly because setVariable accepts nothing and no
 * observable is registered. The dirty flags gate the work, so the views only change after
 * invalidateAll, or the initial -1, marks the binding pending.
 */
package app.databinding;

import android.bluetooth.BluetoothDevice;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import nl.filogic.drivers.R;

public final class BluetoothDeviceItemBinding extends DeviceItemBindingBase {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // connectButton is the one view found by its resource id, landing in slot 3; mapBindings
        // fills slots 0 to 2 (card root, address, name) from the layout.
        sparseIntArray.put(R.id.connectButton, 3);
    }

    public BluetoothDeviceItemBinding(View view) {
        this(view, mapBindings(null, view, 4, null, sViewsWithIds));
    }

    private BluetoothDeviceItemBinding(View view, Object[] bindings) {
        super(null, view, (TextView) bindings[2], (Button) bindings[3], (TextView) bindings[1]);
        this.addressView.setTag(null);
        ((CardView) bindings[0]).setTag(null);
        this.nameView.setTag(null);
        // Lets the binding be looked up again from its root view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    // Shows the device's name and address.
    @Override
    public final void executeBindings() {
        long j;
        String str;
        String str2;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        BluetoothDevice bluetoothDevice = this.device;
        // Bits 1 and 2 both count; invalidateAll sets 2, and 2 & 3 = 2, so the texts are written.
        // A null device still writes both texts as null, clearing whatever was shown before.
        long j2 = j & 3;
        if (j2 != 0 && bluetoothDevice != null) {
            str2 = bluetoothDevice.getName();
            str = bluetoothDevice.getAddress();
        } else {
            str = null;
            str2 = null;
        }
        if (j2 != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressView, str);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, str2);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
