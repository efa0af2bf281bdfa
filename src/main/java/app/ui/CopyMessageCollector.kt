package app.ui

import sa.collectEach

class CopyMessageCollector(
    private val fragment: ChatFragment,
) {
    suspend fun run() {
        // Each message marked for copy is passed to CopyMessageAction.
        collectEach(fragment.viewModel.activeMessageForCopy, CopyMessageAction(fragment)::run)
    }
}
