/*
 * Turns each FilterContext into a Boolean for the delegate, true only once ignition has stayed on
 * for at least thresholdMillis. The first on-report stores a Timestamp in the shared
 * lastIgnitionOn holder, and any off-report clears it, so the timer restarts at the next on.
 */
package app.remotedownload

import app.collections.ResultHolder
import app.message.FilterContext
import kotlinx.coroutines.flow.FlowCollector

class IgnitionFlowCollector(
    private val delegate: FlowCollector<Boolean>,
    private val lastIgnitionOn: ResultHolder,
    private val host: RemoteDownloadService,
    private val thresholdMillis: Long
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // The cast throws ClassCastException for any value that is not a FilterContext.
        val ctx = value as FilterContext
        var ignitionOnDelayExceeded = false
        if (ctx.ignitionOn) {
            if (lastIgnitionOn.value == null) {
                lastIgnitionOn.value = Timestamp()
                host.logger2.log("ignition turned on at ${lastIgnitionOn.value}")
            }
            if (Timestamp().value - (lastIgnitionOn.value as Timestamp).value >= thresholdMillis) {
                // ignition has been turned on for some time now
                ignitionOnDelayExceeded = true
            }
        } else {
            if (lastIgnitionOn.value != null) {
                host.logger2.log("ignition was turned on at ${lastIgnitionOn.value}, but has been turned off")
            }
            lastIgnitionOn.value = null
        }
        delegate.emit(ignitionOnDelayExceeded)
    }

}
