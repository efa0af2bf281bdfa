package app.ui

import kotlinx.coroutines.delay
import app.connection.ConnectionState2

class RequestIntervalPoller(
    private val fragment: DorretroDebugFragment,
) {
    // Requests once, then repeats after each interval of the category while still connected.
    suspend fun run(state: ConnectionState2) {
        // Nothing is requested when the state starts out disconnected.
        if (!state.connected) return

        fragment.requestMessages()

        while (true) {
            // A null interval ends polling after the single initial request.
            val interval = fragment.category.requestInterval ?: break
            delay(interval)

            // Connection is checked again after waiting, so no request goes out once disconnected.
            if (!state.connected) break
            fragment.requestMessages()
        }
    }
}
