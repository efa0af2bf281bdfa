/*
 * Hides the progress bar and sets each driverStateFlow state as the adapter's data, skipping
 * states while the fragment isn't added.
 */
package app.ui

import com.renravik.drivers.util.driverStateFlow
import kotlinx.coroutines.flow.filter

suspend fun driverStateCollector(owner: ConnectToFlexboxFragment, collector: MultiTypeAdapter) {
    owner.requireContext().driverStateFlow()
        .filter { owner.isAdded }
        .collect { state ->
            owner.hideProgressBar()
            collector.data = state
        }
}
