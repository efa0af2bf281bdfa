/*
 * Sends a message chosen by channelCode: 0 sends the string as is, 1 decodes it from hex and
 * writes the bytes on the connection, and other codes only log a warning.
 */
package app.remotedownload

import java.util.HexFormat
import com.renravik.drivers.dorretro.service.DorretroService
import com.renravik.drivers.util.TaggedLogger

internal suspend fun RemoteDownloadService.sendMessage(
  channelCode: Int,
  message: String
) {
  when (channelCode) {
                0 -> sendRawCommand(message)
                1 -> {
                    // parseHex throws IllegalArgumentException on odd length or non-hex
                    // characters.
                    val frame = HexFormat.of().parseHex(message)
                    // Needs a DorretroService with an open connection; a null connection throws
                    // here.
                    var dongle = (this as DorretroService).connection!!
                    dongle.sendRawCommand(frame, dongle.notReadySent)
                }
                else -> TaggedLogger.warn(logger, "message format $channelCode is unknown. Can't send message")
            }
}
