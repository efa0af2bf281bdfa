/*
 * Appends bytes to one growing in-memory buffer and returns copies of everything written so far;
 * the writers differ only in the form of their argument, and nothing is ever removed, so one
 * builder holds one message.
 */
package app.wrapper;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes of one APDU, remote-download request or DDD file name. This is the
 * byte-builder role (kind 27) of the merged TaggedWrapper, as its own class.
 */
public final class ByteArrayBuilder {
    public final ByteArrayOutputStream payload = new ByteArrayOutputStream();

    /**
     * Only the low eight bits of b are kept, so 0x1FF appends 0xFF.
     */
    public final void writeBytes(int b) {
        payload.write(b);
    }

    public final void writeByte(int b) {
        payload.write(b);
    }

    public final void writeBytes(byte... bytes) {
        payload.write(bytes, 0, bytes.length);
    }

    /**
     * Appends the bytes that the hex string spells, two digits a byte ("7F01" gives 0x7F, 0x01).
     */
    public final void writeHex(String hexString) {
        // Checked before any digit is read, so an odd-length string appends nothing.
        if (hexString.length() % 2 != 0) {
            throw new IllegalArgumentException("hex string has an odd length: " + hexString);
        }
        for (int i = 0; i < hexString.length(); i += 2) {
            // Character.digit accepts both cases, so "a" and "A" both give 10, and gives -1 for a
            // non-hex character.
            int high = Character.digit(hexString.charAt(i), 16);
            int low = Character.digit(hexString.charAt(i + 1), 16);
            // A bad pair throws after the earlier pairs were already written, so "7FZZ" leaves
            // 0x7F in the buffer.
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hexString);
            }
            payload.write((high << 4) | low);
        }
    }

    public final void writeRaw(byte[] bytes) {
        payload.write(bytes, 0, bytes.length);
    }

    public final void add(byte[] bytes) {
        payload.write(bytes, 0, bytes.length);
    }

    /**
     * Each call returns a fresh copy, and later writes go on growing the same buffer.
     */
    public final byte[] toByteArray() {
        return payload.toByteArray();
    }

    public final byte[] toByteArray2() {
        return payload.toByteArray();
    }
}
