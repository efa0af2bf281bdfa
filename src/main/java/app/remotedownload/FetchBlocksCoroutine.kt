/*
 * Sends a raw command to the device and suspends until the first connectivity message tagged FMD
 * arrives, then stores it in the shared result holder.
 */
package app.remotedownload

import app.collections.ResultHolder
import app.datastore.ConnectivityFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart

/** Sends [command] and stores the first matching message in [resultHolder]. */
internal suspend fun fetchBlocks(
    resultHolder: ResultHolder,
    service: DorretroServiceBase,
    command: String
) {
    // The command is sent from onStart, when collection begins; first() stops collecting after one
    // match.
    resultHolder.value =
        DorretroServiceBase.messageFlow.filterIsInstance<ConnectivityFlow>()
            .filter { it.tag == "FMD" }
            .onStart { service.sendRawCommand(command) }
            .first()
}
