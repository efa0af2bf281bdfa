/*
 * Writes the deviceId of each device emitted by deviceFlow into the binding's deviceId view.
 */
package app.ui

import com.renravik.drivers.util.deviceFlow

suspend fun deviceFlowCollector(owner: ConnectToFlexboxFragment) {
    owner.requireContext().deviceFlow().collect { device ->
        device as Device
        owner.binding.deviceId.text = device.deviceId
    }
}
