/*
 * Marks the service as disconnected by emitting that state on its connection-state flow.
 */
package app.remotedownload

import com.renravik.drivers.dorretro.service.DorretroService
import app.connection.ConnectionState2

/** Emits [ConnectionState2.DISCONNECTED] on [DorretroService.connectionState]. */
internal suspend fun disconnectFlowEmitter(service: DorretroService) {
    service.connectionState.emit(ConnectionState2.DISCONNECTED)
}
