/*
 * Runs the copy action for each non-null message emitted for copying and skips nulls.
 */
package app.ui

class CopyMessageCollector(
    private val fragment: ChatFragment,
) {
    suspend fun run() {
        val action = CopyMessageAction(fragment)
        fragment.viewModel.activeMessageForCopy.collect { it?.let(action::run) }
    }
}
