/*
 * Each entry point turns the start of a download into a FileNameResult, or null when the bytes run
 * short or no identification block turns up. The card path scans EF blocks, generation 1 reads
 * fixed offsets, and both generation 2 variants share one record-array parser that differs only in
 * where the registration starts. All of them build the name through clean.
 */
package ddd

import fileresult.FileNameResult
import java.nio.charset.Charset
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Names a downloaded DDD file after what it holds, from the first data of the download (the
 * tachograph data structures of Regulation (EU) 2016/799, Annex 1C, and of Annex 1B for
 * generation 1): a driver card gives "C_<date>_<initial>_<surname>_<card number>.DDD" and the card
 * number as identifier; a vehicle unit gives "M_<date>_<registration>_<VIN>.DDD" (date: the VU's
 * current time) and the VIN as identifier.
 */
object DDDFileNameGenerator {

    private val latin1: Charset = Charsets.ISO_8859_1

    /** The card download: EF blocks, each FID (2), type (1), length (2), data. */
    @JvmStatic
    fun forCardDownload(data: ByteArray): FileNameResult? {
        var offset = 0
        // Stops when fewer than five bytes are left for a block header, so a truncated tail ends
        // the scan and the method returns null.
        while (offset + 5 <= data.size) {
            val fid = data.u16(offset)
            val type = data[offset + 2].toInt()
            val length = data.u16(offset + 3)
            val body = offset + 5
            // EF Identification: card identification, then the card holder's identification
            if (fid == 0x0520 && (type == 0 || type == 2) && length >= 137) {
                val cardNumber = data.text(body + 1, 16)
                val surname = data.text(body + 66, 35)
                val firstNames = data.text(body + 102, 35)
                // The card name takes the current UTC time at the moment this runs, not a time
                // read from the card.
                val name = "C_" + DateTime.now(DateTimeZone.UTC).toString("yyyyMMdd_HHmm") + "_" +
                    firstNames.take(1) + "_" + surname + "_" + cardNumber + ".DDD"
                return FileNameResult(cardNumber, name.clean())
            }
            // Jumps past the body: a header at offset 0 with length 10 puts the next header at
            // offset 15.
            offset = body + length
        }
        return null
    }

    /** Generation 1 overview (TREP 01): two certificates (194), VIN, nation, registration, time. */
    @JvmStatic
    fun forVuGen1(overview: ByteArray): FileNameResult? {
        // 424 is where the time field ends: it starts at 420 and takes four bytes.
        if (overview.size < 424) return null
        val vin = overview.text(388, 17)
        val registration = overview.text(407, 13)
        return vuName(overview.time(420), registration, vin)
    }

    /** Generation 2 overview (TREP 21): record arrays; the registration with its nation. */
    @JvmStatic
    fun forVuGen2(overview: ByteArray): FileNameResult? = forVuGen2Arrays(overview, 2)

    /** Generation 2 version 2 overview (TREP 31): the registration number without nation. */
    @JvmStatic
    fun forVuGen2v2(overview: ByteArray): FileNameResult? = forVuGen2Arrays(overview, 1)

    /** Record arrays: type (1), record size (2), number of records (2), the records. */
    private fun forVuGen2Arrays(overview: ByteArray, registrationStart: Int): FileNameResult? {
        val records = ArrayList<ByteArray>()
        var offset = 0
        while (offset + 5 <= overview.size && records.size < 5) {
            // Record size times record count: 2 records of 17 bytes make 34 body bytes, so the
            // next array header sits 39 bytes further on.
            val size = overview.u16(offset + 1) * overview.u16(offset + 3)
            records.add(overview.copyOfRange(offset + 5, minOf(overview.size, offset + 5 + size)))
            offset += 5 + size
        }
        // With registration start 2, record 3 needs at least 15 bytes; with start 1 it needs 14.
        // Record 4 must hold the four time bytes.
        if (records.size < 5 || records[3].size < registrationStart + 13 || records[4].size < 4) return null
        return vuName(records[4].time(0), records[3].text(registrationStart, 13), records[2].text(0, 17))
    }

    private fun vuName(time: DateTime, registration: String, vin: String) =
        FileNameResult(vin, ("M_" + time.toString("yyyyMMdd_HHmm") + "_" + registration + "_" + vin + ".DDD").clean())

    /**
     * Big-endian unsigned: bytes 0x01 0x02 give 258.
     */
    private fun ByteArray.u16(at: Int) = ((this[at].toInt() and 0xff) shl 8) or (this[at + 1].toInt() and 0xff)

    private fun ByteArray.text(at: Int, length: Int) =
        String(this, at, minOf(length, size - at), latin1).trim { it <= ' ' || it == '\u00ff' }

    private fun ByteArray.time(at: Int): DateTime {
        var seconds = 0L
        // Reads four bytes big-endian as unsigned seconds since 1970 UTC. The Long keeps values of
        // 2^31 and above positive.
        for (i in 0 until 4) seconds = (seconds shl 8) or (this[at + i].toLong() and 0xff)
        return DateTime(seconds * 1000L, DateTimeZone.UTC)
    }

    /** Spaces become "-" and what a file name can't hold goes. */
    private fun String.clean() = replace(' ', '-').replace(Regex("[^A-Za-z0-9_.\\-]"), "")
}
