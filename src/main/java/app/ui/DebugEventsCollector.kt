package app.ui

import com.renravik.drivers.activity.viewmodel.DorretroDebugViewModel

class DebugEventsCollector(
    private val fragment: DorretroDebugFragment,
) {
    /**
     * The cast throws if the view model is not a DorretroDebugViewModel.
     */
    suspend fun run() {
        (fragment.viewModel.value as DorretroDebugViewModel).events.collect(DorretroDebugEventCollector(fragment))
    }
}
