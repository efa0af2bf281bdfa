/*
 * Collects the flow only while the owner is at least STARTED; each time it re-enters that state a
 * fresh TripFlowCollector is built, and leaving that state cancels the running collection.
 */
package app.trips.sync

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

class LifecycleTripCollector(
    private val owner: LifecycleOwner,
    private val flow: Flow<Any?>,
    private val source: TripSource,
) {
    suspend fun run() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            TripFlowCollector(flow, source).run()
        }
    }
}
