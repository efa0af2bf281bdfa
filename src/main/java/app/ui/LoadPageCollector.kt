/*
 * Collects the repository's state flow with collectLatest, so each new state cancels the
 * fmsWriteLoop call still running for the previous state.
 */
package app.ui

import app.download.remote.DorretroRepository
import kotlinx.coroutines.flow.collectLatest

class LoadPageCollector(private val viewModel: DrivingAssistantFragment) {

    suspend operator fun invoke() {
        val repository = DorretroRepository.getRepository(viewModel.requireContext().applicationContext)
        val flow = repository.createStateFlow()
        flow.collectLatest { state -> fmsWriteLoop(viewModel, state) }
    }
}
