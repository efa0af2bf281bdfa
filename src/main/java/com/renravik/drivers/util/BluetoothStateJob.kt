/*
 * Emits Bluetooth on/off state into a producer channel. The adapter's current state comes first,
 * then whatever BluetoothStateReceiver sends on each state-change broadcast, until the channel
 * closes and the receiver is unregistered.
 */
package com.renravik.drivers.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import app.channels.sendState

class BluetoothStateJob(private val context: Context) {

    suspend operator fun invoke(scope: ProducerScope<Boolean>) {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

        val stateReceiver = BluetoothStateReceiver(scope, 0)
        val filter = IntentFilter().also { it.addAction(BluetoothAdapter.ACTION_STATE_CHANGED) }
        // The receiver is registered before isEnabled is read, so a change between the two steps
        // still reaches the channel.
        context.registerReceiver(stateReceiver, filter)
        // first value
        scope.sendState(adapter.isEnabled)

        scope.awaitClose { context.unregisterReceiver(stateReceiver) }
    }

}
