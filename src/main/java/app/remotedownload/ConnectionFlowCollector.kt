/*
 * Stores in the shared reference the first value that the mapped DriveService.messageFlow yields.
 * The query is sent in onStart, that is, once collection has begun.
 */
package app.remotedownload

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

class ConnectionFlowCollector(
    private val result: Ref.ObjectRef<Any?>,
    private val service: DriveService,
    private val query: String,
) {
	suspend fun run() {
        result.element = DriveService.messageFlow
            .mapIncomingCommand()
            .mapConnectionState()
            .onStart { service.sendRawCommand(query) }
            .first()
    }
}
