/*
 * Subclasses supply only a name; the hex helpers are static and stateless, and each pair of
 * helpers returns identical results.
 */
package app.cardauth;

import kotlin.text.HexExtensionsKt;
import kotlin.text.HexFormat;

/**
 * Base of the messages that pass between the tachograph and the company-card side of a remote
 * download (UDS requests, positive and negative answers, download status messages). Each has a
 * readable name for logs; the static helpers give the hex forms that names, logs and the wire
 * encoding use (two lower-case digits a byte, as Kotlin's HexFormat.Default writes them).
 */
public abstract class BaseMessage {

    public abstract String getName();

    /** One byte as two hex digits, e.g. 3 gives "03". */
    public static String byteToHex(byte value) {
        // Negative bytes print as their unsigned value: -1 gives "ff", and 10 gives "0a".
        return HexExtensionsKt.toHexString(value, HexFormat.Companion.getDefault());
    }

    /** Same as byteToHex. */
    public static String toHexByte(byte value) {
        return byteToHex(value);
    }

    /** Every byte as two hex digits, with no separator. */
    public static String bytesToHex(byte[] bytes) {
        // An empty array gives an empty string.
        return HexExtensionsKt.toHexString(bytes, HexFormat.Companion.getDefault());
    }

    /** Same as bytesToHex. */
    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** The bytes that a string of hex digit pairs stands for (the reverse of bytesToHex). */
    public static byte[] hexToBytes(String hex) {
        // Each digit pair becomes one byte: "0aff" gives {10, -1}; an odd length or a non-hex
        // character throws.
        return HexExtensionsKt.hexToByteArray(hex, HexFormat.Companion.getDefault());
    }
}
