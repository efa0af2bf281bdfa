package app.dorretro.bluetooth

import com.renravik.drivers.util.AppLog
import app.bluetooth.flow.MultiCollector
import kotlinx.coroutines.flow.FlowCollector

internal class SocketLineCollector(private val connection: DorretroConnection) {

    /**
     * Any failure while reading lines is logged and handed to onError instead of propagating to
     * the caller.
     */
    suspend fun collect(collector: FlowCollector<String>) {
        try {
            connection.socket.collectLines(MultiCollector(6, connection, collector))
        } catch (e: Throwable) {
            AppLog.errorWithThrowable("LegacyDorretroDongle", "failed collecting from flow", e, true)
            connection.onError(e)
        }
    }

}
