package app.remotedownload

import app.bootstrap.AppComponents
import app.dorretro.parser.DorretroMessageParser
import app.text.StringChecks
import app.util.MsgUtils
import com.renravik.drivers.dorretro.service.DorretroService
import com.renravik.drivers.util.error
import com.renravik.drivers.util.warn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Counts failures across messages in a counter shared with the caller. A successful parse resets
 * it to zero, so only consecutive failures add up.
 */
class DorretroMessageCollector(
    private val errorCount: Ref.IntRef,
    private val service: DorretroService
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        this.processMessage(value)
    }

    /**
     * Handles a received message from the Dorretro.
     */
    private suspend fun processMessage(message: String) {
        val parseResult = runCatching { DorretroMessageParser.parse(message) }
        parseResult.onSuccess { parsed ->
            errorCount.element = 0
            DorretroServiceBase.handleParsedMessage(service, parsed)
        }
        // Without a failure, the message was handled above and nothing more is done.
        val failure = parseResult.exceptionOrNull() ?: return
        // Messages starting with "$S," or "$T," are encoded before logging and analytics. All
        // others are logged as received.
        val messageIsB64 = message.startsWith("\$S,") || message.startsWith("\$T,")
        val messageToParse = if (messageIsB64) {
            // only encode if necessary
            MsgUtils.encode(message.toByteArray(DorretroMessageParser.charset))
        } else {
            message
        }
        errorCount.element++
        service.getLogger2().error(
            "failed parsing message ${messageToParse}, errorCount: ${errorCount.element}",
            error = failure,
            throwException = false
        )
        // From the third consecutive failure on, the message is acknowledged without handling.
        // This needs a valid device in group 2 of messagePattern. Without one, nothing is
        // acknowledged and the count keeps rising.
        if (errorCount.element >= 3) {
            val match = DorretroMessageParser.messagePattern.find(message)
            if (match != null) {
                val device = match.groupValues[2]
                if (StringChecks.isValid(device)) {
                    // give up on this message and acknowledge it
                    service.getLogger2().warn(
                        "failed parsing message $messageToParse a total of ${errorCount.element} times, acknowledging message without handling it"
                    )
                    errorCount.element = 0
                    com.bumptech.glide.e_2.e(
                        Pair("message", messageToParse)
                    ).let { params ->
                        AppComponents.getInstance(service.applicationContext).analytics.logEvent(params, "dorretro_parse_failure")
                    }
                    service.sendCommand(device)
                }
            }
        }
    }
}
