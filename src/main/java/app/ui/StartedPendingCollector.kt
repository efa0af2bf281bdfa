/*
 * Refreshes the message list adapter only while the view is started; stopping cancels the
 * collection and starting runs it again.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class StartedPendingCollector(
    private val fragment: DorretroDebugFragment,
) {
    suspend fun run() {
        val resumedStateFlow = fragment.viewLifecycleOwner

        resumedStateFlow.repeatOnLifecycle(Lifecycle.State.STARTED) { PendingActionsCollector(fragment).run() }
    }
}
