package app.ui

import com.renravik.drivers.activity.viewmodel.DorretroDebugViewModel
import sa.collectEach

class DorretroStateCollector(
    private val fragment: DorretroDebugFragment,
) {
    suspend fun run() {
        val dorretroState = (fragment.viewModel.value as DorretroDebugViewModel).dorretroState

        // Every new state emission starts its own polling run for that state.
        collectEach(dorretroState, RequestIntervalPoller(fragment)::run)
    }
}
