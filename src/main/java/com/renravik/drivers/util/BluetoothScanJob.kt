/*
 * Streams Bluetooth devices found during discovery into a producer channel. A broadcast receiver
 * forwards each found device, and discovery is started once and then kept alive by a
 * BluetoothDiscoveryJob child. awaitClose holds everything open until the channel closes; then the
 * receiver is unregistered and the child is cancelled, which in turn cancels discovery.
 */
package com.renravik.drivers.util

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch

class BluetoothScanJob(private val context: Context) {

    suspend operator fun invoke(scope: ProducerScope<BluetoothDevice>) {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val stateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action
                if (action != null && action.hashCode() == 1167529923 && action.equals("android.bluetooth.device.action.FOUND")) {
                    val btDevice = intent.getParcelableExtra<BluetoothDevice>("android.bluetooth.device.extra.DEVICE")
                    if (btDevice != null) {
                        // trySendBlocking waits while the channel is full instead of dropping the
                        // device, and blocks the receiver's thread while it waits.
                        scope.trySendBlocking(btDevice)
                    }
                }
            }
        }

        AppLog.debug("BluetoothUtils", "registering broadcast receiver")
        // register broadcast receiver to receive discovered devices
        IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
        }.let {
            // The receiver is registered before discovery starts, so early results are not missed.
            context.registerReceiver(stateReceiver, it)
        }

        // start discovery
        try {
            (if(!adapter.isEnabled) {
                // The result of enable() is not checked. Discovery is cancelled and restarted in
                // either case.
                adapter.enable()
            } else false).also {
                // make sure that any ongoing discovery is stopped
                adapter.cancelDiscovery()
                adapter.startDiscovery()
            }
        }
        catch (exc: SecurityException) {
            AppLog.errorWithThrowable("BluetoothUtils", "failed starting device discovery", exc, false)
        }

        // run task to restart the discovery
        val discoveryJob = scope.launch(block = BluetoothDiscoveryJob(adapter)::invoke)
        // This runs whether the child completes or is cancelled, so discovery is stopped once the
        // retry loop ends.
        discoveryJob.invokeOnCompletion {
            // stop discovery when job "retry discovery" job is cancelled
            adapter.cancelDiscovery()
        }

        // Suspends until the channel is closed or the collector cancels.
        scope.awaitClose {
            context.unregisterReceiver(stateReceiver)
            // stop the job retrying discovery
            discoveryJob.cancel()
        }
    }

}
