package app.ui

import sa.collectEach

class InfoMessageCollector(
    private val fragment: ChatFragment,
) {
    /**
     * Each active info message is handed to InfoMessageAction in turn.
     */
    suspend fun run() {
        collectEach(fragment.viewModel.activeMessageForInfo, InfoMessageAction(fragment)::run)
    }
}
