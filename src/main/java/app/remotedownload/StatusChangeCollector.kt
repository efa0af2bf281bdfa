/*
 * For each connection state received, saves it through the service's repository and then writes a
 * trace log line with its name.
 */
package app.remotedownload

import app.connection.ConnectionState2
import kotlinx.coroutines.flow.FlowCollector

class StatusChangeCollector(
    private val service: RemoteDownloadService
) : FlowCollector<ConnectionState2> {
    override suspend fun emit(value: ConnectionState2) {
        this.onStatusChanged(value)
    }

    private suspend fun onStatusChanged(status: ConnectionState2) {
        // Saved before logging, so if setState throws, collection ends without the log line.
        service.dorretroRepository.setState(service.applicationContext, status)
        service.logger.trace("status changed to ${status.name}")
    }
}
