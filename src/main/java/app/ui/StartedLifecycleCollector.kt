package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

class StartedLifecycleCollector(
    private val fragment: ChatFragment,
) {
    suspend fun run() {
        val resumedStateFlow = fragment.viewLifecycleOwner

        // The chat coroutine runs only while the view is at least started.
        resumedStateFlow.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The four chat collectors run side by side; each runs independently of the others.
            launch { SelectionActiveObserver(fragment)() }
            launch { ChatItemsCollector(fragment).run() }
            launch { InfoMessageCollector(fragment).run() }
            launch { CopyMessageCollector(fragment).run() }
        }
    }
}
