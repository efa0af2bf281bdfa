/*
 * Used as an onStart block: it ignores the collector and sends the stored message to the
 * RemoteDownloadService as a raw command.
 */
package app.remotedownload

import kotlinx.coroutines.flow.FlowCollector

class ServiceSendAction(
    val service: RemoteDownloadService,
    val message: String
) : suspend (FlowCollector<*>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>) {
        service.sendRawCommand(message)
    }
}
