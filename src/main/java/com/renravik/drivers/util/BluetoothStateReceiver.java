/*
 * Forwards Bluetooth broadcasts to an event sink, with the behavior picked by kind at
 * construction. Kind 0 reacts only to adapter state changes. It sends true when the new state is
 * on and false for any other state. Every other kind reacts only to device-found broadcasts and
 * sends the found device. A null intent or any other action sends nothing.
 */
package com.renravik.drivers.util;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import channels.EventSink;
import flows.ChannelSender;

public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final int kind;
    public final EventSink onStateChanged;

    public BluetoothStateReceiver(EventSink eventSink, int i) {
        super();
        this.kind = i;
        this.onStateChanged = eventSink;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Object action;
        int i = this.kind;
        EventSink eventSink = this.onStateChanged;
        switch (i) {
            case 0:
                if (intent == null) {
                    action = null;
                }else {
                    action = intent.getAction();
                }
                if (action != null && action.hashCode() == -1530327060 && action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                    // A missing state extra reads as 0, which is reported as false.
                    int intExtra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                    // 12 is BluetoothAdapter.STATE_ON
                    if (intExtra == 12) {
                        AppLogger.debug("BluetoothUtils", "bluetooth enabled");
                    } else {
                        AppLogger.debug("BluetoothUtils", "bluetooth disabled");
                    }
                    ChannelSender.dispatch(eventSink, Boolean.valueOf(intExtra == 12));
                    break;
                }
                break;
            default:
                if (intent == null) {
                    action = null;
                } else {
                    action = intent.getAction();
                }
                if (action != null && action.hashCode() == 1167529923 && action.equals("android.bluetooth.device.action.FOUND")) {
                    BluetoothDevice btDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    // A found broadcast without a device extra is dropped instead of being sent as
                    // null.
                    if (btDevice != null) {
                        ChannelSender.dispatch(eventSink, btDevice);
                        break;
                    }
                }
                break;
        }
    }
}
