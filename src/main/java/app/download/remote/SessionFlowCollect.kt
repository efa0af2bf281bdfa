package app.download.remote

import kotlinx.coroutines.flow.first

internal class SessionFlowCollect(
    private val repository: DorretroRepository
) {
    /**
     * Suspends until the repository state flow emits once, then returns that first value.
     */
    suspend fun invokeSuspend(): Any? {
        return repository.createStateFlow().first()
    }
}
