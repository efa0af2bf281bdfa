package app.remotedownload

import app.cardauth.BaseMessage
import com.renravik.drivers.dorretro.service.DorretroService
import com.renravik.drivers.util.TaggedLogger

internal suspend fun DorretroServiceBase.sendMessage(
  channelCode: Int,
  message: String
) {
  // Code 0 sends the text as is; code 1 encodes it as a frame first.
  when (channelCode) {
                0 -> sendRawCommand(message)
                1 -> {
                    val frame = BaseMessage.encode(message)
                    // Needs a DorretroService with an open connection; a null connection throws
                    // here.
                    var dongle = (this as DorretroService).connection!!
                    dongle.sendBytes(frame, dongle.notReadySent)
                }
                else -> TaggedLogger.warn(logger, "message format $channelCode is unknown. Can't send message")
            }
}
