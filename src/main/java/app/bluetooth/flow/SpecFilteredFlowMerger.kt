/*
 * Combines the observed flows of source entries matching the spec and hands each combined value to
 * the filter handler.
 */
package app.bluetooth.flow

import app.source.DeviceSourceHolder
import app.spec.DeviceSpec
import sa.m6_2

class SpecFilteredFlowMerger(
    private val deviceSource: DeviceSourceHolder,
    private val spec: DeviceSpec,
    private val filterHandler: AgrBinder,
) {
    suspend fun run() {
        val flows = deviceSource.entries
            .filter { it.matches(spec) }
            .map { it.observe() }
        // Position 0 makes MultiCollector call filterHandler.onUpdate with spec; run suspends
        // while collecting.
        m6_2.y(CombinedFlow(flows.toList().toTypedArray(), 0))
            .collect(MultiCollector(0, filterHandler, spec))
    }
}
