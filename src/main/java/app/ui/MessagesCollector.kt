package app.ui

import app.bluetooth.flow.MultiCollector
import com.renravik.drivers.activity.viewmodel.DorretroDebugViewModel
import kotlinx.coroutines.flow.map
import zk.ClockMode

class MessagesCollector(
    private val fragment: DorretroDebugFragment,
) {
    suspend fun run() {
        // The clock mode is read once, so a change to it while collecting is not picked up.
        val timeFormat = ClockMode.current()
        val source = (fragment.viewModel.value as DorretroDebugViewModel).messages
        val filter = fragment.category.filter
        // Every emitted list is filtered with the category filter, which is captured at start.
        val messages = source.map { list -> list.filter(filter) }

        messages.collect(MultiCollector(3, fragment, timeFormat))
    }
}
