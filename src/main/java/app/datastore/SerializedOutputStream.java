/*
 * OutputStream adapter whose behavior is chosen by kind: 0 forwards to a FileOutputStream, 1 sends
 * byte ranges to a TokenMatchContinuation, and every other value writes into a SegmentBuffer. Each
 * override switches on kind and casts target, so the two must agree or the first write throws
 * ClassCastException. Closing never closes the underlying target.
 */
package app.datastore;

import buffer.SegmentBuffer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import support.Checks;

import tokens.TokenMatchContinuation;

public final class SerializedOutputStream extends OutputStream {
    /**
     * Must be a FileOutputStream for kind 0, a TokenMatchContinuation for kind 1 and a
     * SegmentBuffer otherwise; the constructors do not check this.
     */
    public final Object target;
    public int kind;

    /**
     * General constructor taking kind and target as given; the caller must pick a pair that
     * matches.
     */
    public SerializedOutputStream(Object obj, int i) {
        super();

        this.kind = i;
        this.target = obj;
    }


    public SerializedOutputStream(TokenMatchContinuation responseBody) {
        this(responseBody, 1);
    }

    public SerializedOutputStream(FileOutputStream output) {
        super();

        this.kind = 0;
        this.target = output;
    }

    @Override
    public final void close() throws IOException {
        switch (kind) {
            // Kind 0 has no statement and falls through to the return in case 2, so the
            // FileOutputStream stays open; other kinds reach OutputStream.close, which does
            // nothing.
            case 0: {
            }
            case 2: {
                return;
            }
            default: {
                super.close();
                return;
            }
        }
    }

    @Override
    public final void flush() throws IOException {
        // Only kind 0 flushes anything, the file stream; kind 2 returns at once and other kinds
        // reach OutputStream.flush, which does nothing.
        switch (kind) {
            case 0: {
                ((FileOutputStream) target).flush();
                return;
            }

            case 2: {
                return;
            }
            default: {
                super.flush();
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            // Only kind 2 has custom text: the target's string followed by ".outputStream()".
            case 2: {
                return this.target + ".outputStream()";
            }

            default: {
                return super.toString();
            }
        }
    }

    // write ops
    @Override
    public final void write(int data) throws IOException {
        switch (kind) {
            case 0:
                ((FileOutputStream) target).write(data);
                break;
            case 1:
                // The byte is wrapped in a one-element array, so for kind 1 it reaches writeRange
                // with offset 0 and length 1.
                write(new byte[]{(byte) data}, 0, 1);
                break;
            // Reached by kind 2 and any kind other than 0 or 1; the int is narrowed to its low 8
            // bits, so 0x1FF is written as 0xFF.
            default:
                ((SegmentBuffer) target).writeByte((byte) data);
                break;
        }
    }


    @Override
    public final void write(byte[] b) throws IOException {
        switch (kind) {
            case 0:
                Checks.checkParameter(b, "b");
                ((FileOutputStream) target).write(b);
                break;
            // Other kinds use OutputStream.write(byte[]), which calls write(b, 0, b.length) and so
            // lands in the three-argument switch below.
            default:
                super.write(b);
                break;
        }
    }

    @Override
    public final void write(byte[] bytes, int offset,
                            int length) throws IOException {
        switch (kind) {
            case 0:
                Checks.checkParameter(bytes, "bytes");
                ((FileOutputStream) target).write(bytes, offset, length);
                break;
            // writeRange and writeBytes take offset and length first and the array last, unlike
            // this method's parameter order.
            case 1:
                ((TokenMatchContinuation) target).writeRange(offset, length, bytes);
                break;
            default:
                ((SegmentBuffer) target).writeBytes(offset, length, bytes);
                break;
        }
    }

}
