/*
 * Keeps Bluetooth discovery running by calling startDiscovery every 15 seconds while the given
 * scope is active. A SecurityException is logged and the loop continues.
 */
package com.renravik.drivers.util

import android.bluetooth.BluetoothAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class BluetoothDiscoveryJob(private val adapter: BluetoothAdapter) {

    suspend operator fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            try {
                adapter.startDiscovery()
            }
            catch (exc: SecurityException) {
                AppLog.errorWithThrowable("BluetoothUtils", "failed starting device discovery", exc, false)
            }
            // delay is cancellable, so cancelling the scope can also end the loop at this point.
            delay(15_000)
        }
        AppLog.debug("BluetoothUtils", "discovery job finished running")
    }

}
