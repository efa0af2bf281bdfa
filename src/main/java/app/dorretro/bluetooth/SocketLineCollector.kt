package app.dorretro.bluetooth

import com.renravik.drivers.util.AppLog
import app.log.MessageCategory
import com.renravik.drivers.dorretro.exception.DorretroChecksumException
import kotlinx.coroutines.flow.FlowCollector

internal class SocketLineCollector(private val connection: DorretroConnection) {

    /**
     * Any failure while reading lines is logged and handed to onError instead of propagating to
     * the caller.
     */
    suspend fun collect(collector: FlowCollector<String>) {
        try {
            connection.socket.collectLines { value ->
                // Lines starting with "$S," are not traced.
                if (!value.startsWith("\$S,")) {
                    AppLog.traceWithAction("<~~~", value, MessageCategory.BLUETOOTH)
                }
                // Until checksums are on (connection.closed, set once "!CRCON" went out) the line
                // is passed on as it came; after that its checksum is checked and stripped.
                if (!connection.closed) {
                    collector.emit(String(DorretroCodec.toBytes(value), DorretroCodec.charset))
                } else {
                    try {
                        collector.emit(DorretroCodec.decode(value))
                    } catch (e: DorretroChecksumException) {
                        AppLog.errorMessage("LegacyDorretroDongle", e.message)
                    }
                }
            }
        } catch (e: Throwable) {
            AppLog.errorWithThrowable("LegacyDorretroDongle", "failed collecting from flow", e, true)
            connection.onError(e)
        }
    }

}
