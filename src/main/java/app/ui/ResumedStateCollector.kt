package app.ui

import androidx.lifecycle.Lifecycle
import ma.runWhileAtLeast

class ResumedStateCollector(
    private val fragment: DorretroDebugFragment,
) {
    suspend fun run() {
        val resumedStateFlow = fragment.viewLifecycleOwner

        // Polling runs only while the view is resumed and is cancelled when it leaves that state.
        resumedStateFlow.runWhileAtLeast(Lifecycle.State.RESUMED) { DorretroStateCollector(fragment).run() }
    }
}
