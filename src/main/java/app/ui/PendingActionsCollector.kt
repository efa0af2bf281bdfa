package app.ui

import app.trips.sync.UiUpdateCollector

class PendingActionsCollector(
    private val fragment: DorretroDebugFragment,
) {
    suspend fun run() {
        // Suspends for as long as the message flow keeps emitting.
        fragment.messageFlow.collect(UiUpdateCollector(fragment, 6))
    }
}
