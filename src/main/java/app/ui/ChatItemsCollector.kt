package app.ui

import app.trips.sync.UiUpdateCollector

class ChatItemsCollector(
    private val fragment: ChatFragment,
) {
    /**
     * Suspends for as long as the adapter item flow keeps emitting.
     */
    suspend fun run() {
        fragment.viewModel.chatAdapterItems.collect(UiUpdateCollector(fragment, 4))
    }
}
