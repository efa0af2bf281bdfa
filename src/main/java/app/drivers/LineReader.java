/*
 * Reads lines from a stream through an 8192-byte buffer, ending each line at '\n' and dropping a
 * '\r' right before it. A line found whole in the buffer is decoded in place, and one that runs
 * past the buffer end is gathered in a LineBuffer over further reads. Both readLine and close lock
 * on the stream, and a null buf marks the reader as closed.
 */
package app.drivers;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {






    public final InputStream stream;

    public final Charset charset;

    /**
     * Bytes from pos up to limit have been read but not yet returned in a line.
     */
    public byte[] buf;

    public int pos;

    public int limit;


    public LineReader(FileInputStream stream, Charset charset) {


        // throw null raises a NullPointerException for a missing charset.
        if (charset == null) {
            throw null;
        }

        // Any charset other than ParcelableInfo.CHARSET is refused.
        if (!charset.equals(ParcelableInfo.CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }


        this.stream = stream;
        this.charset = charset;
        this.buf = new byte[8192];

    }




    @Override
    public final void close() throws IOException {


        synchronized (stream) {
            // Nulling buf makes a second close do nothing and makes later readLine calls fail with
            // "LineReader is closed".
            if (buf != null) {
                buf = null;
                stream.close();
            }
        }


    }





    public final String readLine() throws IOException {



        synchronized (stream) {

            if (buf == null)
                throw new IOException("LineReader is closed");


            // Read more data if we are at the end of the buffered data.
            if (pos >= limit) {


                // Refills from the start of buf; end of stream raises EOFException instead of
                // returning null, so callers catch it to detect the end.
                int bytesRead = stream.read(buf, 0, buf.length);
                if (bytesRead == -1) {
                    throw new EOFException();
                }

                pos = 0;
                limit = bytesRead;

            }


            // Scan buf until we find a '\n' character. Return a line if we find one.

            for (int i = pos; i != limit; i++) {
                if (buf[i] == '\n') {
                    // i != pos keeps the check inside this line: for "ab\r\n" at pos 0, i is 3,
                    // lineEnd is 2, the line is "ab" and pos becomes 4.
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }


            // Let's anticipate up to 80 characters on top of those already read.

            LineBuffer out = new LineBuffer(this, (limit - pos) + 80);


            while (true) {


                out.write(buf, pos, limit - pos);
                // Marks the buffer empty before reading, so if the read throws, the next call
                // refills instead of returning bytes already copied into out.
                limit = -1;

                int bytesRead = stream.read(buf, 0, buf.length);
                // Bytes gathered for a last line with no '\n' are dropped when the stream ends.
                if (bytesRead == -1) {
                    throw new EOFException();
                }

                pos = 0;
                limit = bytesRead;

                for (int i = pos; i != limit; i++) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }

            }

        }

    }


}
