/*
 * Runs LoadPageCollector each time the fragment's lifecycle reaches STARTED, cancelling it when
 * the lifecycle drops below STARTED and starting it again on return.
 */
package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleStateCollector2(private val viewModel: DrivingAssistantFragment) {

    suspend operator fun invoke() {
        val lifecycle = viewModel.lifecycle
        val minState = Lifecycle.State.STARTED
        val collector = LoadPageCollector(viewModel)
        lifecycle.repeatOnLifecycle(minState) { collector() }
    }
}
