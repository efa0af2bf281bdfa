/*
 * Runs startedCollector each time the view lifecycle reaches STARTED and cancels it when the
 * lifecycle drops below STARTED.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun lifecycleFlowCollector(owner: ConnectToFlexboxFragment, collector: MultiTypeAdapter) {
    owner.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        startedCollector(owner, collector)
    }
}
