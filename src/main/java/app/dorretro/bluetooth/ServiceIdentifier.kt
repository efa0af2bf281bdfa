/*
 * Maps the first byte of a tachograph frame to its service; parse does the lookup and fails on any
 * byte not listed.
 */
package app.dorretro.bluetooth

import com.renravik.drivers.dorretro.exception.UnknownServiceIdentifierException

/**
 * Service identifier (first byte) of a tachograph remote-download frame carried in a "$T,"
 * message: the requests and their positive responses (request + 0x40), and the negative
 * response 0x7F.
 */
enum class ServiceIdentifier(val code: Int) {
    START_DIAGNOSTIC_SESSION(0x10),
    ROUTINE_CONTROL(0x31),
    REQUEST_UPLOAD(0x35),
    TRANSFER_DATA(0x36),
    REQUEST_TRANSFER_EXIT(0x37),
    START_DIAGNOSTIC_SESSION_RESPONSE(0x50),
    ROUTINE_CONTROL_RESPONSE(0x71),
    REQUEST_UPLOAD_RESPONSE(0x75),
    TRANSFER_DATA_RESPONSE(0x76),
    REQUEST_TRANSFER_EXIT_RESPONSE(0x77),
    NEGATIVE_RESPONSE(0x7F),
}

/**
 * The service of a tachograph frame, from its first byte.
 *
 * @throws UnknownServiceIdentifierException for an empty frame or an unknown first byte
 */
fun ByteArray.parse(): ServiceIdentifier {
    // Masks to 0..255 so that a byte read as negative still matches the codes; an empty array
    // throws at once.
    val sid = firstOrNull()?.toInt()?.and(0xff) ?: throw UnknownServiceIdentifierException()
    // Linear search over the eleven codes: 0x76 gives TRANSFER_DATA_RESPONSE, while 0x20 throws.
    return ServiceIdentifier.entries.firstOrNull { it.code == sid } ?: throw UnknownServiceIdentifierException()
}
