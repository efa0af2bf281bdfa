/*
 * Growable byte sink that LineReader.readLine uses when a line spans several reads; toString turns
 * the collected bytes into the line, decoded with the reader's charset.
 */
package app.drivers;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class LineBuffer extends ByteArrayOutputStream {

    public final LineReader reader;

    public LineBuffer(LineReader reader, int length) {
        super(length);
        this.reader = reader;
    }

    @Override
    public final String toString() {

        String result;
        int index = this.count;

        // Drops one trailing byte 13 ('\r'), so "ab\r" with count 3 decodes as "ab"; this is how
        // the slow path of readLine strips a CRLF ending.
        if (index > 0 && this.buf[index - 1] == 13) {

            index--;
        }

        try {

            result = new String(this.buf, 0, index, reader.charset.name());
            return result;
        }

        catch (UnsupportedEncodingException unsupportedEncodingException) {
            // The name comes from a Charset object, so this lookup is not expected to fail.
            throw new AssertionError(unsupportedEncodingException);
        }
    }
}
