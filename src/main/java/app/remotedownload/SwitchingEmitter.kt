/*
 * One collector class serves several differently filtered flows. The constructor's branch number
 * decides the rule: branches 0, 2, 4 and 6 pass everything, and branches 1, 3, 5, 7, 8, 9 and 10
 * each pass a single message type. Any other number drops nulls.
 */
package app.remotedownload

import app.message.AckMessage
import app.message.BtBufferReplyMessage
import app.message.ExtendedVersionMessage
import app.message.FilterContext
import app.message.FmsConfigMessage
import app.message.UploadMessage
import app.dorretro.bluetooth.ConnectionEvent
import kotlinx.coroutines.flow.FlowCollector

// Forwards values to the downstream collector; the branch selects which values pass
class SwitchingEmitter(
    val downstream: FlowCollector<Any?>,
    val branch: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The branch is fixed when the object is built, so an instance always applies the same
        // rule. For example, branch 3 drops an AckMessage but forwards an FmsConfigMessage.
        when (branch) {
            0 -> downstream.emit(value)
            1 -> {
                if (value is BtBufferReplyMessage) downstream.emit(value)
            }
            2 -> downstream.emit(value)
            3 -> {
                if (value is FmsConfigMessage) downstream.emit(value)
            }
            4 -> downstream.emit(value)
            5 -> {
                if (value is UploadMessage) downstream.emit(value)
            }
            6 -> downstream.emit(value)
            7 -> {
                if (value is AckMessage) downstream.emit(value)
            }
            8 -> {
                if (value is FilterContext) downstream.emit(value)
            }
            9 -> {
                if (value is ConnectionEvent) downstream.emit(value)
            }
            10 -> {
                if (value is ExtendedVersionMessage) downstream.emit(value)
            }
            else -> {
                // Only this default branch tests for null; branches 0, 2, 4 and 6 forward null
                // values as well.
                if (value != null) {
                    downstream.emit(value)
                }
            }
        }
    }
}
