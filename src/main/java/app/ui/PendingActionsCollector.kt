/*
 * Rebuilds the recycler view's adapter from the descriptions, the units and each new list of
 * message lines.
 */
package app.ui


class PendingActionsCollector(
    private val fragment: DorretroDebugFragment,
) {
    suspend fun run() {
        fragment.messageFlow.collect { list -> fragment.recyclerView.adapter = DocumentFolderAdapter(fragment.descriptions, fragment.units, list) }
    }
}
