/*
 * Parses one dongle line into a typed message. The line is split at commas and the tag is matched
 * exactly. Each field the type needs is then read by index through local helpers that trim and
 * check it. Every message keeps the raw line and receivedAt. Fields past those read are ignored,
 * and a missing or malformed field throws IllegalArgumentException naming the tag and the 1-based
 * field number.
 */
package app.message

import com.renravik.drivers.dorretro.exception.UnknownDorretroMessageException
import org.joda.time.DateTime

/**
 * Turns one line received from the Flexbox dongle (checksum already stripped by
 * app.dorretro.bluetooth.DorretroCodec) into its message: the tag before the first comma picks
 * the type, the comma-separated fields after it fill the message's values.
 */
object DorretroMessageParser {

    /**
     * @throws UnknownDorretroMessageException for a tag no message type has
     * @throws IllegalArgumentException when the fields do not fit the tag (too few, not a number)
     */
    @JvmStatic
    @Throws(UnknownDorretroMessageException::class)
    fun parse(line: String, receivedAt: DateTime): BusMessage {
        // split keeps empty fields, so "$ACK," gives fields [""] and number(0) throws; a line with
        // no comma has no fields at all, and its tag is the whole line.
        val parts = line.split(',')
        val tag = parts[0]
        val fields = parts.drop(1)
        // Every field is read through here, so the highest index a type reads sets its minimum
        // field count: $FMS1 needs 20, $FMS4 14, $DAPLEDS and $BTbuffer 7, $ID 6, $BTVersion 5 and
        // TachoTimes 27.
        fun field(index: Int): String {
            // Indices are 0-based here but reported 1-based: field(4) on a line with four fields
            // says the message needs at least 5.
            require(index < fields.size) { "message $tag needs at least ${index + 1} field(s): \"$line\"" }
            return fields[index]
        }
        // Trims before parsing, so " 12" reads as 12, while "1*2F" (a line whose checksum was not
        // stripped) is not a number.
        fun number(index: Int): Int = field(index).trim().toIntOrNull()
            ?: throw IllegalArgumentException("field ${index + 1} of message $tag is not a number: \"$line\"")
        fun decimal(index: Int): Double = field(index).trim().toDoubleOrNull()
            ?: throw IllegalArgumentException("field ${index + 1} of message $tag is not a number: \"$line\"")
        // Only 0 or 1 after trimming are accepted; "true" or "2" throws.
        fun flag(index: Int): Boolean = when (field(index).trim()) {
            "0" -> false
            "1" -> true
            else -> throw IllegalArgumentException("field ${index + 1} of message $tag is neither 0 nor 1: \"$line\"")
        }
        // one LED of the driving assistant: its colour status, lit unless 0 (normal)
        fun led(index: Int): FmsField = number(index).let { FmsField(it != 0, it) }
        // Tags match exactly and case-sensitively, so "$ack" is unknown. Arguments are evaluated
        // left to right, so the first bad field is the one reported. Text fields take whatever
        // follows the comma, so an unstripped "*hh" would end up inside a $BTname name.
        // $BTVersion's first field is parsed with toLong without trimming, and its
        // NumberFormatException is also an IllegalArgumentException. TachoTimes multiplies its
        // seconds by 1000 because DateTime takes milliseconds, so "60" becomes one minute after
        // the epoch.
        return when (tag) {
            "\$ACK" -> AckMessage(line, receivedAt, null, number(0))
            "\$BTname" -> BluetoothNameMessage(line, receivedAt, null, field(0))
            "\$BTVersion" -> BtVersionMessage(line, receivedAt, null, field(0).toLong(), number(1), number(2), field(3), field(4))
            "\$BTbuffer" -> BtBufferReplyMessage(
                line, receivedAt, null,
                buffer(field(0)), buffer(field(1)), buffer(field(2)), buffer(field(3)),
                buffer(field(4)), buffer(field(5)), buffer(field(6)),
            )
            "\$ID" -> IdMessage(line, receivedAt, null, field(0), field(1), field(2), field(3), field(4), field(5))
            "\$UPLOAD" -> UploadMessage(line, receivedAt, null, number(0), number(1))
            "\$PortDiag" -> PortDiagMessage(line, receivedAt, null, number(0), number(1), number(2))
            "\$FMS1" -> Fms1Message(
                line, receivedAt, null,
                decimal(0), decimal(1), decimal(2), decimal(3), decimal(4), decimal(5), flag(6), decimal(7),
                flag(8), flag(9), flag(10), number(11), decimal(12), decimal(13), decimal(14),
                decimal(15), decimal(16), decimal(17), decimal(18), decimal(19),
            )
            "\$FMS4" -> Fms4Message(
                line, receivedAt, null,
                number(0), number(1), number(2), decimal(3), number(4), decimal(5), number(6),
                number(7), number(8), number(9), number(10), decimal(11), number(12), number(13),
            )
            "\$FMS8" -> Fms8Message(line, receivedAt, null, flag(0), flag(1), flag(2), flag(3))
            "\$DAPLEDS" -> DapLedsMessage(line, receivedAt, null, led(0), led(1), led(2), led(3), led(4), led(5), flag(6))
            "\$FMSConfig" -> FmsConfigMessage(line, receivedAt, null)
            "\$SqDiag1" -> SqDiag1Message(line, receivedAt, null)
            "\$SqTh1" -> SqTh1Message(line, receivedAt, null)
            "!CRCON" -> CrcOnMessage(line, receivedAt, null, field(0))
            "!CRCOF" -> CrcOfMessage(line, receivedAt, null, field(0))
            "!BUFON" -> BufOnMessage(line, receivedAt, null, field(0))
            "!BUFOF" -> BufOfMessage(line, receivedAt, null, field(0))
            "!DIRON" -> DirOnMessage(line, receivedAt, null, field(0))
            "!DIROF" -> DirOfMessage(line, receivedAt, null, field(0))
            "!BUFAM" -> BufAmMessage(line, receivedAt, null, number(0))
            "!VERON" -> VerOnMessage(line, receivedAt, null)
            "!VERAM" -> VeraMessage(line, receivedAt, null)
            "TachoK" -> TachoKMessage(line, receivedAt, null, field(0))
            // the answer to ReqTachoTimes: the fields of UploadConfig in its constructor's order, its
            // time as epoch seconds (the tacho status keeps whole seconds)
            "TachoTimes" -> UploadConfig(
                line, receivedAt, null,
                DateTime(field(0).trim().toLong() * 1000), number(1), number(2), field(3), number(4), number(5),
                number(6), number(7), number(8), number(9), number(10), number(11), number(12), number(13),
                number(14), number(15), number(16), number(17), number(18), number(19), number(20),
                number(21), number(22), number(23), number(24), number(25), number(26),
            )
            else -> throw UnknownDorretroMessageException("unknown message \"$line\"")
        }
    }

    /**
     * Works like flag but yields FmsValue: "1" gives ON, " 0 " trims to OFF, and anything else
     * throws.
     */
    private fun buffer(value: String): FmsValue = when (value.trim()) {
        "0" -> FmsValue.OFF
        "1" -> FmsValue.ON
        else -> throw IllegalArgumentException("buffer state \"$value\" is neither 0 nor 1")
    }
}
