package app.ui

import androidx.lifecycle.Lifecycle
import ma.runWhileAtLeast

class StartedLifecycleCollector(
    private val fragment: ChatFragment,
) {
    suspend fun run() {
        val resumedStateFlow = fragment.viewLifecycleOwner

        // The chat coroutine runs only while the view is at least started.
        resumedStateFlow.runWhileAtLeast(Lifecycle.State.STARTED) { ChatStartCoroutine(fragment).run() }
    }
}
