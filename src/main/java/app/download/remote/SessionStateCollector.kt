/*
 * Supplies coroutine steps that tie a repository's stored connection state to a remote download
 * service. They turn a connected flag into a stream of connection states, start a session run on a
 * given scope, and end a job while publishing its last state. The shared state is the service's
 * connectionState, which complete reads before it writes.
 */
package app.download.remote

import app.bluetooth.flow.ValueFlow
import app.datastore.ConnectivityFlow
import app.remotedownload.RemoteDownloadService
import app.valrotix.apdu.ConnectionState2
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class SessionStateCollector(
    private val receiver: DorretroRepository,
    private val service: RemoteDownloadService
) {
    /**
     * Emits the repository's connection state while [connected] is true,
     * otherwise [ConnectionState2.BLUETOOTH_TURNED_OFF].
     */
    suspend fun invoke(collector: FlowCollector<ConnectionState2>, connected: Boolean) {
        val connectionStateFlow = if (connected) {
            ConnectivityFlow(receiver.stateStore.createStateFlow(), 8)
        } else {
            ValueFlow(ConnectionState2.BLUETOOTH_TURNED_OFF, 2)
        }
        // emitAll suspends until the chosen flow completes, so the caller stays here for as long
        // as that flow keeps emitting.
        collector.emitAll(connectionStateFlow)
    }

    suspend fun launch(scope: CoroutineScope, session: RemoteDownloadSession) {
        RemoteDownloadService.runSession(service, scope, session)
    }

    /** Cancels [job] and publishes [state] on the service unless it is already the current one. */
    suspend fun complete(job: Job, state: ConnectionState2) {
        job.cancel(null)
        // Comparing with the current value skips emitting the same state twice.
        if (state != service.connectionState.value) {
            service.connectionState.emit(state)
        }
    }

    /** Emits [value] passed through [transform]. */
    suspend fun <T, R> emitMapped(collector: FlowCollector<R>, value: T, transform: suspend (T) -> R) {
        collector.emit(transform(value))
    }
}
