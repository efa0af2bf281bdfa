/*
 * Frames outgoing dongle messages and unframes incoming ones. frame appends the optional checksum
 * and the line end, and decode checks the checksum and removes it. Both go through checksum and
 * the single-byte charset, so each character maps to exactly one byte.
 */
package app.dorretro.bluetooth

import com.renravik.drivers.dorretro.exception.DorretroChecksumException
import java.nio.charset.Charset

/**
 * Line framing of the Flexbox (Dorretro) dongle's serial link: one message a line, written as
 * single bytes (ISO-8859-1, so binary payloads such as "$T," tacho frames survive the round trip
 * through text). Once checksums are switched on ("!CRCON"), every line carries "*hh": the XOR of
 * all bytes before the star, as two upper-case hex digits.
 */
object DorretroCodec {

    @JvmField
    val charset: Charset = Charsets.ISO_8859_1

    /**
     * The byte written between payload and checksum; decode looks for the same character.
     */
    private const val CHECKSUM_MARK = '*'.code.toByte()

    /** XOR of all bytes of [bytes], from 0 to 255. */
    @JvmStatic
    fun checksum(bytes: ByteArray): Int {
        var sum = 0
        for (b in bytes) {
            // The mask keeps bytes from 0x80 up positive. For example, byte 0xE9 reads as -23, and
            // without the mask the sum would go negative and print as eight hex digits. For "AB",
            // 0x41 xor 0x42 gives 0x03, so frame writes "AB*03".
            sum = sum xor (b.toInt() and 0xff)
        }
        return sum
    }

    /**
     * The bytes written for one outgoing message: [payload], "*hh" when [withChecksum], then
     * "\r\n" when [withCarriageReturn], else "\n".
     */
    @JvmStatic
    fun frame(payload: ByteArray, withChecksum: Boolean, withCarriageReturn: Boolean): ByteArray {
        // Each += builds a new array, so the caller's payload is left unchanged.
        var out = payload
        if (withChecksum) {
            out += CHECKSUM_MARK
            // Always two digits: a sum of 3 is written "03".
            out += "%02X".format(checksum(payload)).toByteArray(charset)
        }
        return out + (if (withCarriageReturn) "\r\n" else "\n").toByteArray(charset)
    }

    /** The bytes of a received line, one byte a character. */
    @JvmStatic
    fun toBytes(line: String): ByteArray = line.toByteArray(charset)

    /**
     * Checks and strips the "*hh" checksum of a received line (line end already removed) and
     * returns the message before it.
     *
     * @throws DorretroChecksumException when the line has no checksum, it is not two hex digits,
     * or it does not match the message.
     */
    @JvmStatic
    @Throws(DorretroChecksumException::class)
    fun decode(line: String): String {
        val trimmed = line.trimEnd('\r', '\n')
        // The last star is taken, so a star inside the message is kept: "A*B*29" checks "A*B"
        // against 0x29.
        val mark = trimmed.lastIndexOf('*')
        // The star must sit exactly three characters from the end; "AB*3" and "AB*003" both fail
        // here.
        if (mark < 0 || mark != trimmed.length - 3) {
            throw DorretroChecksumException("no checksum in message \"$trimmed\"")
        }
        val message = trimmed.substring(0, mark)
        // Lower-case hex such as "ab" is accepted too, although frame writes upper case.
        val given = trimmed.substring(mark + 1).toIntOrNull(16)
            ?: throw DorretroChecksumException("checksum of message \"$trimmed\" is not hexadecimal")
        val expected = checksum(toBytes(message))
        if (given != expected) {
            throw DorretroChecksumException(
                "checksum mismatch in message \"$trimmed\": expected " + "%02X".format(expected)
            )
        }
        return message
    }
}
