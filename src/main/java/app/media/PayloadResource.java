/*
 * Wraps a bitmap, a byte array or a file as a Glide Resource, and kind records which one it holds:
 * 0 bitmap, 1 byte array, 2 file. Each Resource method switches on kind to report the size and
 * class and to return the wrapped value.
 */
package app.media;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

import java.io.File;

public final class PayloadResource implements Resource {
    public final int kind;
    public final Object value;

    public PayloadResource(byte[] value) {
        this.kind = 1;
        // Byte arrays and files are rejected when null; the bitmap constructor does no such check.
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.value = value;
    }

    public PayloadResource(File value) {
        this.kind = 2;
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.value = value;
    }

    public PayloadResource(Bitmap bitmap) {
        this.kind = 0;
        this.value = bitmap;
    }

    // Resource

    @Override
    public final int getSize() {
        int i = this.kind;
        Object obj = this.value;
        switch (i) {
            case 0:
                return Util.getBitmapByteSize((Bitmap) obj);
            case 1:
                return ((byte[]) obj).length;
            default:
                // A file reports size 1, so it counts as a single unit whatever its length on
                // disk.
                return 1;
        }
    }

    @Override
    public final Class getResourceClass() {
        int i = this.kind;
        Object obj = this.value;
        switch (i) {
            case 0:
                return Bitmap.class;
            case 1:
                return byte[].class;
            default:
                return obj.getClass();
        }
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final Object get() {
        int i = this.kind;
        Object obj = this.value;
        switch (i) {
            case 0:
                return (Bitmap) obj;
            case 1:
                return (byte[]) obj;
            default:
                return obj;
        }
    }
}
