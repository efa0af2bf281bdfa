package app.ui

import android.view.View
import app.download.remote.bluetoothEnabledFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import nl.filogic.drivers.R

/**
 * What the Bluetooth screen follows while its view is started: the phone's Bluetooth state decides
 * which of the disabled hint, the scan hint and the device list shows.
 */
suspend fun startedCollector(owner: ConnectToFlexboxFragment, collector: MultiTypeAdapter) = coroutineScope {
    launch {
        bluetoothEnabledFlow(owner.requireContext()).collect { bluetoothEnabled ->
            val root = owner.view ?: return@collect
            // The device list shows only when Bluetooth is on and some devices were found; the
            // scan hint covers Bluetooth on with none found yet.
            root.findViewById<View>(R.id.bluetoothDisabledWrapper).visibility = if (!bluetoothEnabled) View.VISIBLE else View.GONE
            root.findViewById<View>(R.id.devicesRecyclerView).visibility = if (bluetoothEnabled && owner.foundDevices.isNotEmpty()) View.VISIBLE else View.GONE
            root.findViewById<View>(R.id.bluetoothScanWrapper).visibility = if (bluetoothEnabled && owner.foundDevices.isEmpty()) View.VISIBLE else View.GONE
            collector.submitList(owner.foundDevices.toList())
        }
    }
}
