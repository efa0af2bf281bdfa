/*
 * Runs two child coroutines inside one coroutineScope, so the function suspends until both end and
 * both are cancelled together. The first sets the three visibilities again and resubmits the list
 * on every Bluetooth state value. The second turns scan callbacks into a flow, keeps only devices
 * whose name starts with the configured prefix, and adds each new one to the fragment's
 * foundDevices set, which the first one reads.
 */
package app.ui

import android.bluetooth.BluetoothDevice
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.core3.NotificationHelper
import app.download.remote.bluetoothEnabledFlow
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.BluetoothScanJob
import com.renravik.drivers.util.PreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.filogic.drivers.R

/**
 * What the Bluetooth screen follows while its view is started: the phone's Bluetooth state decides
 * which of the disabled hint, the scan hint and the device list shows; the scan lists each
 * Dorretro dongle it finds.
 */
suspend fun startedCollector(owner: ConnectToFlexboxFragment, collector: MultiTypeAdapter) = coroutineScope {
    launch {
        // A missing view skips only that one value, and collection goes on.
        bluetoothEnabledFlow(owner.requireContext()).collect { bluetoothEnabled ->
            val root = owner.view ?: return@collect
            // The device list shows only when Bluetooth is on and some devices were found; the
            // scan hint covers Bluetooth on with none found yet.
            root.findViewById<View>(R.id.bluetoothDisabledWrapper).visibility = if (!bluetoothEnabled) View.VISIBLE else View.GONE
            // For example, Bluetooth on with two devices found shows only the list, on with none
            // shows only the scan hint, and off shows only the disabled hint.
            root.findViewById<View>(R.id.devicesRecyclerView).visibility = if (bluetoothEnabled && owner.foundDevices.isNotEmpty()) View.VISIBLE else View.GONE
            root.findViewById<View>(R.id.bluetoothScanWrapper).visibility = if (bluetoothEnabled && owner.foundDevices.isEmpty()) View.VISIBLE else View.GONE
            // A snapshot copy of the set is submitted, not the set itself.
            collector.submitList(owner.foundDevices.toList())
        }
    }
    launch {
        // invoke is the callbackFlow producer block, so it runs once per collection and is
        // cancelled with it.
        callbackFlow(BluetoothScanJob(owner.requireContext())::invoke)
            .transform { value ->
                val fragment = owner
                val device = value as BluetoothDevice?
                val context = fragment.requireContext()
                // A null device is skipped and nothing is forwarded.
                if (device != null) {
                    // filter for only Dorretro dongles
                    val dorretroPrefix = PreferencesUtil.getStringWithDefault(
                        context, context.getString(R.string.preference_key_dorretro_prefix), "SQ_")
                    // Reading the device name can throw SecurityException without the Bluetooth
                    // permission; such devices are dropped like non-matching ones.
                    try {
                        // A null name counts as not matching the prefix.
                        if (device.name?.startsWith(dorretroPrefix) != true) return@transform
                    } catch (e: SecurityException) {
                        return@transform
                    }
                    // Only devices that pass the null, name and prefix checks reach the collector
                    // below.
                    emit(device)
                }
            }
            .collect { device ->
                // add returns false for a device already in the set, so repeat scan results
                // neither resubmit the list nor show it again.
                if (owner.foundDevices.add(device)) {
                    AppLog.debug("ConnectToFlexboxFragment", "found device ${device.name} : ${device.address}, type: ${device.type}")

                    collector.submitList(owner.foundDevices.toList())

                    // The list is shown on the main dispatcher, so this emit suspends until that
                    // returns.
                    withContext(Dispatchers.Main) {
                        val multiLayoutBinding2 = owner.binding
                        // Fails if it runs after the fragment's view binding has been cleared, so it
                        // has to run while the view exists.
                        checkNotNull(multiLayoutBinding2)
                        // In this binding, titleView holds the scan wrapper layout and subtitleView
                        // holds the device recycler.
                        val linearLayout = multiLayoutBinding2.titleView as LinearLayout
                        // The state collector above reacts only to Bluetooth changes, so after a
                        // find these two views are switched here, and the disabled hint is left as
                        // it is.
                        NotificationHelper.setVisible(linearLayout, false)
                        val multiLayoutBinding22 = owner.binding
                        checkNotNull(multiLayoutBinding22)
                        val recyclerView = multiLayoutBinding22.subtitleView as RecyclerView
                        NotificationHelper.setVisible(recyclerView, true)
                    }

                }
            }
    }
}
