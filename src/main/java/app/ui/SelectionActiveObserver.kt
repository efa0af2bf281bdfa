/*
 * Mirrors the view model's selectionActive flow onto the chat screen: when it turns false the
 * adapter's selectionActive is reset and stateHolder is shown, and when it turns true stateHolder
 * is hidden.
 */
package app.ui

import kotlinx.coroutines.flow.collectLatest

class SelectionActiveObserver(private val fragment: ChatFragment) {

    suspend operator fun invoke() {
        val flow = fragment.viewModel.selectionActive
        flow.collectLatest { enabled ->
            if (!enabled) {
                fragment.adapter.selectionActive = false
                fragment.stateHolder?.show()
            } else {
                fragment.stateHolder?.hide()
            }
        }
    }
}
