/*
 * Wraps one open Bluetooth socket for outgoing traffic: send frames a message, logs it and writes
 * it, one writer at a time under a mutex. Writes are spaced at least 100 ms apart through the
 * shared lastWriteTime. close() shuts the socket and then calls onMessage, which the owning dongle
 * uses to report the link as gone.
 */
package app.dorretro.bluetooth

import android.bluetooth.BluetoothSocket
import com.renravik.drivers.util.AppLog
import app.log.MessageCategory
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DorretroConnection(
    val socket: BluetoothSocket,
    val onMessage: () -> Unit,
    val onError: (Throwable) -> Unit,
) {
    private val output = socket.outputStream
    private val writeMutex = Mutex()

    /**
     * Wall-clock millis of the last successful write; 0 until then, so the first send does not
     * wait.
     */
    var lastWriteTime = 0L

    /**
     * Set by DorretroDongle.checkReady; SocketLineCollector reads it to decide whether incoming
     * lines carry a checksum to verify and strip.
     */
    var closed = false

    fun close() {
        runCatching {
            socket.close()
        }.onFailure {
            AppLog.errorWithThrowable("LegacyDorretroDongle", "failed closing socket", it, false)
        }
        // Runs even when closing failed, so the owner still sees the disconnect.
        onMessage()
    }

    suspend fun send(bytes: ByteArray, traceIn: Boolean): Result<Unit> {
        return writeMutex.withLock {
            val messageBytes = DorretroCodec.frame(bytes, traceIn, traceIn)
            // keep at least 100 ms between two writes
            val waitTime = 100L - (System.currentTimeMillis() - lastWriteTime)
            // Example: a write 30 ms ago gives waitTime 70; one 150 ms ago gives -50, and delay
            // returns at once for non-positive values.
            delay(waitTime)
            val messageText = String(messageBytes, DorretroCodec.charset)
            if (!messageText.startsWith("\$T,")) {
                AppLog.traceWithAction("~~~>", messageText, MessageCategory.BLUETOOTH)
            } else {
                // Drops the first three bytes of the unframed input before parsing and hex-dumping
                // it.
                val payload = bytes.sliceArray(3 until bytes.size)
                val parsed = runCatching { payload.parse() }
                parsed.onSuccess {
                    val name = it.name
                    AppLog.traceWithAction(
                        "~~~>",
                        "\$T," + payload.toHexString() + " (" + name + ")",
                        MessageCategory.BLUETOOTH
                    )
                }
                if (parsed.exceptionOrNull() != null) {
                    AppLog.traceWithAction(
                        "~~~>",
                        "\$T," + payload.toHexString() + " (Unknown message)",
                        MessageCategory.BLUETOOTH
                    )
                }
            }
            // A failed write is logged and returned as a failed Result, and lastWriteTime then
            // keeps the previous write's time.
            runCatching {
                output.write(messageBytes)
                lastWriteTime = System.currentTimeMillis()
            }.onFailure {
                AppLog.errorWithThrowable("LegacyDorretroDongle", "failed writing message", it, false)
            }
        }
    }
}
