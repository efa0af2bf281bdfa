/*
 * Collects the collector's updates flow, handing each value to onValue until the flow ends or the
 * coroutine is cancelled.
 */
package app.cache.tasks

import app.datastore.DataStoreCollector
import kotlinx.coroutines.CoroutineScope

internal class FlowCollectCoroutine(
    private val appScope: DataStoreCollector
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        appScope.updates.collect { value ->
            appScope.onValue(value)
        }
    }
}
