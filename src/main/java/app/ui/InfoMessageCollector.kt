/*
 * Runs the info action for each non-null message emitted for info display and skips nulls.
 */
package app.ui

class InfoMessageCollector(
    private val fragment: ChatFragment,
) {
    suspend fun run() {
        val action = InfoMessageAction(fragment)
        fragment.viewModel.activeMessageForInfo.collect { it?.let(action::run) }
    }
}
