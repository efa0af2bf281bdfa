/*
 * Parses each raw line from the dongle, stores timed lines in the fms table and hands every parsed
 * message to RemoteDownloadService. A shared counter tracks parse failures in a row: any success
 * resets it. On the third failure in a row, a line that carries a sequence number is acknowledged
 * without being handled and is logged to analytics, and the counter starts again. Lines tagged $S
 * or $T are Base64-encoded before they go to the log or analytics.
 */
package app.remotedownload

import android.util.Base64
import androidx.core.os.bundleOf
import app.dorretro.bluetooth.DorretroCodec
import app.feed.DataFeedType
import app.message.BusMessage
import app.message.DorretroMessageParser
import app.message.TimedMessage
import com.renravik.drivers.dao.FmsDao
import com.renravik.drivers.model.DatabaseFms
import com.renravik.drivers.util.PreferencesUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.renravik.drivers.dorretro.service.DorretroService
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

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
        // TachoFrameParser is tried first, and DorretroMessageParser only when it returns null. An
        // exception from either parser counts as a failure; exceptions thrown inside onSuccess are
        // not caught here.
        val parseResult = runCatching { TachoFrameParser.parse(message, DateTime.now()) ?: DorretroMessageParser.parse(message, DateTime.now()) }
        parseResult.onSuccess { parsed ->
            errorCount.element = 0
            if (parsed is TimedMessage) storeFmsLine(parsed)
            RemoteDownloadService.handleParsedMessage(service, parsed)
        }
        val failure = parseResult.exceptionOrNull() ?: return
        val messageIsB64 = message.startsWith("\$S,") || message.startsWith("\$T,")
        val messageToParse = if (messageIsB64) {
            // only encode if necessary
            Base64.encodeToString(message.toByteArray(DorretroCodec.charset), Base64.NO_WRAP)
        } else {
            message
        }
        errorCount.element++
        service.logger2.error(
            "failed parsing message ${messageToParse}, errorCount: ${errorCount.element}",
            failure,
            false
        )
        // Example: failures on three lines in a row give counts 1, 2 and 3, and only the third
        // reaches this branch. A line that does not match messagePattern leaves the count
        // climbing, so each later failure tries this check again.
        if (errorCount.element >= 3) {
            val match = messagePattern.find(message)
            if (match != null) {
                // Group 2 holds the digits after the first comma, so "$X,17,a" yields "17", which
                // is what sendCommand receives.
                val device = match.groupValues[2]
                if (device.isNotBlank()) {
                    // give up on this message and acknowledge it
                    service.logger2.warn(
                        "failed parsing message $messageToParse a total of ${errorCount.element} times, acknowledging message without handling it"
                    )
                    errorCount.element = 0
                    bundleOf(
                        Pair("message", messageToParse)
                    ).let { params ->
                        FirebaseAnalytics.getInstance(service.applicationContext).logEvent("dorretro_parse_failure", params)
                    }
                    service.sendCommand(device)
                }
            }
        }
    }

    /**
     * Keeps an FMS line in the fms table under the UTC day and time it came, the vehicle and the
     * driver: the rows the driver awareness worker reads back.
     */
    private fun storeFmsLine(message: TimedMessage) {
        // Converted to UTC so both columns are in UTC; the date prints as yyyy-MM-dd and the time
        // as HH:mm:ss.SSS.
        val time = message.timestamp.withZone(DateTimeZone.UTC)
        val type = DataFeedType.values().firstOrNull { "\$" + it.label == (message as BusMessage).typeCode }
        val row = DatabaseFms(
            ISODateTimeFormat.date().print(time), ISODateTimeFormat.hourMinuteSecondMillis().print(time),
            PreferencesUtil.getString(service, "PREF_VEHICLE_ID") ?: "0", type, null, message.message
        )
        FmsDao.getInstance(service).insert(row, PreferencesUtil.getString(service, "PREF_DRIVER_NR"))
    }
}

/** A dongle line with a sequence number: its tag, the number (group 2), then its fields. */
private val messagePattern = Regex("^([^,]+),(\\d+)(,.*)?$")
