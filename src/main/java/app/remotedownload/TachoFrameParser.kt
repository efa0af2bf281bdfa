/*
 * Turns raw dongle text lines into bus messages. Frame lines lose their prefix, are converted to
 * bytes and are dispatched by service byte to a VU answer, which is wrapped in a StatusMessage.
 * Version lines are split into fields. Unrelated lines yield null, but a frame with an unknown
 * service, routine status or TREP throws, so callers must expect exceptions.
 */
package app.remotedownload

import app.cardauth.BaseMessage
import app.dorretro.bluetooth.DorretroCodec
import app.dorretro.bluetooth.ServiceIdentifier
import app.dorretro.bluetooth.parse
import app.message.BusMessage
import app.message.ExtendedVersionMessage
import app.message.StatusMessage
import app.valrotix.apdu.APDUErrorStatus
import app.valrotix.apdu.AuthenticationErrorStatus
import app.valrotix.apdu.NegativeResponse
import app.valrotix.apdu.PositiveStartDiagnosticSessionResponse
import app.valrotix.apdu.RemoteAuthenticationClosedStatus
import app.valrotix.apdu.RemoteAuthenticationSucceededStatus
import app.valrotix.apdu.RemoteDownloadAccessGrantedStatus
import app.valrotix.apdu.RequestUpload
import app.valrotix.apdu.ResponsePendingNegativeResponse
import app.valrotix.apdu.TransferDataMessage
import app.valrotix.apdu.TransferExitPositiveResponse
import app.valrotix.apdu.VUReadyStatus
import app.valrotix.apdu.VUToCompanyCardData
import com.renravik.drivers.dorretro.download.model.DataTransferRequestType
import org.joda.time.DateTime

/**
 * The dongle lines of the remote download that DorretroMessageParser has no tag for:
 * "$T,<frame>" and "$S,<frame>" carry one tachograph frame (the VU's answer, its bytes one
 * character each, as the app writes its requests), "$ExtendedVersion,..." the dongle's version
 * report with its profile (the suffix, e.g. "TDT_RTD").
 *
 * Frames (first byte the service, ServiceIdentifier):
 * - 0x50 positive answer to StartDiagnosticSession;
 * - 0x71 01 01 80 nn [data]: routine control answer, nn 02 VU data for the company card, 04
 *   authentication succeeded, 05 authentication error, 06 APDU error, 08 download access
 *   granted, 09 authentication closed, 0B VU ready;
 * - 0x75 positive answer to RequestUpload;
 * - 0x76 block wrap TREP data... checksum: one block of a TransferData answer;
 * - 0x77 positive answer to RequestTransferExit;
 * - 0x7F sid nrc: negative answer (nrc 0x78: response pending).
 */
object TachoFrameParser {

    /** The message of [line], or null when it is none of these lines. */
    @JvmStatic
    fun parse(line: String, receivedAt: DateTime): BusMessage? = when {
        // Both prefixes are three characters long, so substring(3) leaves only the frame text, and
        // both tags go through the same frame decoding.
        line.startsWith("\$T,") || line.startsWith("\$S,") ->
            StatusMessage(line, receivedAt, null, parseFrame(DorretroCodec.toBytes(line.substring(3))))
        line.startsWith("\$ExtendedVersion,") -> {
            // Dropping the tag makes f[0] the first value, e.g. "$ExtendedVersion,x, 3,y" gives f
            // = [x, " 3", y]; f[1] is trimmed to 3 and fields 3 to 8 become null. Fewer than three
            // fields, or a non-numeric second field, throws.
            val f = line.split(',').drop(1)
            ExtendedVersionMessage(
                line, receivedAt, null, f[0], f[1].trim().toInt(), f[2], f.getOrNull(3)?.toIntOrNull(),
                f.getOrNull(4)?.toIntOrNull(), f.getOrNull(5)?.toIntOrNull(), f.getOrNull(6)?.toIntOrNull(),
                f.getOrNull(7)?.toIntOrNull(), f.getOrNull(8)
            )
        }
        else -> null
    }

    /** The VU's answer in [frame]. */
    @JvmStatic
    fun parseFrame(frame: ByteArray): BaseMessage = when (frame.parse()) {
        ServiceIdentifier.START_DIAGNOSTIC_SESSION_RESPONSE -> PositiveStartDiagnosticSessionResponse()
        // Index 4 is the status byte after 71 01 01 80; read as a signed byte, values of 0x80 and
        // above turn negative and reach the error branch.
        ServiceIdentifier.ROUTINE_CONTROL_RESPONSE -> when (frame[4].toInt()) {
            // Everything after the status byte is the card data, which may be empty.
            0x02 -> VUToCompanyCardData(frame.copyOfRange(5, frame.size))
            0x04 -> RemoteAuthenticationSucceededStatus()
            0x05 -> AuthenticationErrorStatus()
            0x06 -> APDUErrorStatus()
            0x08 -> RemoteDownloadAccessGrantedStatus()
            0x09 -> RemoteAuthenticationClosedStatus()
            0x0B -> VUReadyStatus()
            else -> throw IllegalArgumentException("0x" + BaseMessage.byteToHex(frame[4]) + " is an unknown routine status")
        }
        ServiceIdentifier.REQUEST_UPLOAD_RESPONSE -> RequestUpload()
        // Byte 3 must equal one of the three TREP values of some DataTransferRequestType, or first
        // throws; e.g. a 10-byte frame gives data bytes 4 to 8 and checksum frame[9].
        ServiceIdentifier.TRANSFER_DATA_RESPONSE -> TransferDataMessage(
            frame[0], frame[1], frame[2], frame[frame.size - 1],
            DataTransferRequestType.entries.first { it.trepGen1 == frame[3] || it.trepGen2v1 == frame[3] || it.trepGen2v2 == frame[3] }, frame.copyOfRange(4, frame.size - 1)
        )
        ServiceIdentifier.REQUEST_TRANSFER_EXIT_RESPONSE -> TransferExitPositiveResponse()
        // Masking with 0xff makes 0xFA compare as 250 rather than -6.
        ServiceIdentifier.NEGATIVE_RESPONSE -> when (val nrc = frame[2].toInt() and 0xff) {
            0x78 -> ResponsePendingNegativeResponse()
            else -> NegativeResponse(NEGATIVE_RESPONSE_CODES.indexOf(nrc).let { if (it < 0) 7 else it })
        }
        else -> throw IllegalArgumentException("0x" + BaseMessage.byteToHex(frame[0]) + " is no answer of the VU")
    }

    /** The response codes in NegativeResponse's order (its code is the index). */
    private val NEGATIVE_RESPONSE_CODES = listOf(0x21, 0x22, 0x10, 0x13, 0xFA, 0x31, 0x11, 0x7F)

    /** NegativeResponse.code of RequestOutOfRange: a block past the last one of a TREP. */
    const val REQUEST_OUT_OF_RANGE = 5
}
