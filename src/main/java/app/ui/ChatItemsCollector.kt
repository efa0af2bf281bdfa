package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatItemsCollector(
    private val fragment: ChatFragment,
) {
    /**
     * Suspends for as long as the adapter item flow keeps emitting.
     */
    suspend fun run() {
        fragment.viewModel.chatAdapterItems.collect { items ->
            // The list is passed on as given; the adapter diffs it against the one it shows.
            withContext(Dispatchers.Main) { fragment.adapter.submitList(items) }
        }
    }
}
