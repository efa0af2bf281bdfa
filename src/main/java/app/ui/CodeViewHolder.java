/*
 * A RecyclerView row holder that keeps the inflated DeviceItemBindingBase and a callback taking a
 * BluetoothDevice; the binding's root view becomes the holder's item view.
 */
package app.ui;

import app.databinding.DeviceItemBindingBase;
import android.bluetooth.BluetoothDevice;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CodeViewHolder extends RecyclerView.ViewHolder {
    public final DeviceItemBindingBase binding;
    public final Function1<BluetoothDevice, Unit> clickListener;
    public final static int TYPE_CODE = 0;

    public CodeViewHolder(DeviceItemBindingBase binding, Function1<BluetoothDevice, Unit> clickListener) {
        super(binding.getRoot());
        // Only the listener is null-checked here; a null binding would already fail at getRoot()
        // in the super call.
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        this.binding = binding;
        this.clickListener = clickListener;
    }
}
