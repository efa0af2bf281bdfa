/*
 * Feeds each emission of the flow to a UiUpdateCollector created for the source.
 */
package app.trips.sync

import kotlinx.coroutines.flow.Flow

class TripFlowCollector(
    private val flow: Flow<Any?>,
    private val source: TripSource,
) {
    suspend fun run() {
        flow.collect(UiUpdateCollector(source, 0))
    }
}
