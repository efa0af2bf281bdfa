/*
 * Collects the debug connection state only while the view is resumed, cancelling on pause and
 * starting again on resume.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class ResumedStateCollector(
    private val fragment: DorretroDebugFragment,
) {
    suspend fun run() {
        val resumedStateFlow = fragment.viewLifecycleOwner

        resumedStateFlow.repeatOnLifecycle(Lifecycle.State.RESUMED) { DorretroStateCollector(fragment).run() }
    }
}
