/*
 * Follows the debug view model's connection state and restarts request polling for each new state,
 * cancelling the previous poll.
 */
package app.ui

import com.renravik.drivers.activity.viewmodel.DorretroDebugViewModel
import kotlinx.coroutines.flow.collectLatest

class DorretroStateCollector(
    private val fragment: DorretroDebugFragment,
) {
    suspend fun run() {
        val dorretroState = (fragment.viewModel.value as DorretroDebugViewModel).dorretroState

        dorretroState.collectLatest(RequestIntervalPoller(fragment)::run)
    }
}
