package app.ui

import androidx.lifecycle.Lifecycle
import lifecycle.FileNameFactory

class LifecycleStateCollector2(private val viewModel: DrivingAssistantFragment) {

    suspend operator fun invoke() {
        val lifecycle = viewModel.getLifecycle()
        val minState = Lifecycle.State.STARTED
        // The collector restarts each time the lifecycle reaches STARTED and is cancelled when it
        // drops below.
        val collector = LoadPageCollector(viewModel)
        FileNameFactory.repeatOnLifecycle(lifecycle, minState, collector)
    }
}
