/*
 * Drawable resource whose integer type chooses its behaviour. Type 0 is a plain drawable; other
 * values treat the drawable as a FrameDrawable. getResourceClass, getSize and recycle branch on
 * type. For frame drawables, recycle stops playback, clears the loader's callbacks and Glide
 * targets, returns bitmaps and byte/int arrays to their pools, and marks the loader cleared.
 * prepare warms the current bitmap before drawing.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

import decoder.FrameDecoder;

import gif.FrameDrawable;
import gif.FrameLoader;
import gif.FrameTarget;

import pool.ArrayPool;
import pool.BitmapPool;

import provider.FrameBitmapProvider;

public final class TypedDrawableResource extends WrappedDrawableResource {

    /**
     * 0 means a plain drawable; any other value is cast to FrameDrawable in getResourceClass,
     * getSize and recycle.
     */
    public final int type;

    public TypedDrawableResource(final Drawable drawable, final int typeId) {
        super(drawable);
        type = typeId;
    }

    @Override
    public Class<?> getResourceClass() {
        return switch (type) {
            case 0 -> drawable.getClass();
            default -> FrameDrawable.class;
        };
    }

    @Override
    public int getSize() {
        return switch (type) {
            case 0 -> {
                final Drawable drawable = this.drawable;
                // Estimates 4 bytes per pixel; 100x50 gives 20000. A drawable without an intrinsic
                // size reports -1, so -1 x 50 x 4 = -200, which Math.max raises to 1.
                final int size = drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4;
                yield Math.max(1, size);
            }
            default -> {
                final FrameLoader loader = ((FrameDrawable) drawable).state.frameLoader;
                final FrameDecoder decoder = (FrameDecoder) loader.decoder;
                // Byte count of the encoded buffer plus the pixel byte array. Scratch is int[] and
                // counts 4 bytes per entry. Example: limit 1000, pixels 400, scratch 100 gives 400
                // + 1400 + frameSize.
                final int dataSize = decoder.data.limit() + decoder.pixels.length;
                yield decoder.scratch.length * 4 + dataSize + loader.frameSize;
            }
        };
    }

    @Override
    public void recycle() {
        switch (type) {
            // A plain drawable owns no pooled buffers, so nothing is released.
            case 0 -> {
            }
            default -> {
                final FrameDrawable frameDrawable = (FrameDrawable) drawable;
                // Playback stops and the drawable is flagged recycled before its loader is torn
                // down.
                frameDrawable.stop();
                frameDrawable.recycled = true;

                // Release the loader's bitmap and pending targets
                final FrameLoader loader = frameDrawable.state.frameLoader;
                loader.callbacks.clear();
                final Bitmap frameBitmap = loader.frameBitmap;
                if (frameBitmap != null) {
                    // The frame bitmap goes back to the pool and the field is nulled, so it cannot
                    // be returned twice.
                    loader.bitmapPool.put(frameBitmap);
                    loader.frameBitmap = null;
                }
                loader.running = false;
                final FrameTarget currentTarget = loader.currentTarget;
                final RequestManager requestManager = loader.requestManager;
                if (currentTarget != null) {
                    // Each Glide target is cleared through the request manager and its field is
                    // nulled, for the current, next and pending frames alike.
                    requestManager.clear(currentTarget);
                    loader.currentTarget = null;
                }
                final FrameTarget nextTarget = loader.nextTarget;
                if (nextTarget != null) {
                    requestManager.clear(nextTarget);
                    loader.nextTarget = null;
                }
                final FrameTarget pendingTarget = loader.pendingTarget;
                if (pendingTarget != null) {
                    requestManager.clear(pendingTarget);
                    loader.pendingTarget = null;
                }

                // Return the decoder's buffers to the pools
                final FrameDecoder decoder = (FrameDecoder) loader.decoder;
                decoder.header = null;
                final byte[] pixels = decoder.pixels;
                final FrameBitmapProvider provider = decoder.bitmapProvider;
                if (pixels != null) {
                    // Without an array pool the arrays are simply left for garbage collection.
                    final ArrayPool arrayPool = (ArrayPool) provider.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(pixels);
                    }
                }
                final int[] scratch = decoder.scratch;
                if (scratch != null) {
                    final ArrayPool arrayPool = (ArrayPool) provider.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(scratch);
                    }
                }
                final Bitmap previousFrame = decoder.previousFrame;
                if (previousFrame != null) {
                    ((BitmapPool) provider.bitmapPool).put(previousFrame);
                }
                decoder.previousFrame = null;
                decoder.data = null;
                decoder.firstFrameTransparent = null;
                final byte[] block = decoder.block;
                if (block != null) {
                    final ArrayPool arrayPool = (ArrayPool) provider.arrayPool;
                    if (arrayPool != null) {
                        arrayPool.put(block);
                    }
                }
                // Set last, after every buffer has been handed back.
                loader.cleared = true;
            }
        }
    }

    @Override
    public void prepare() {
        final Drawable drawable = this.drawable;
        switch (type) {
            // Type 1 reads frameBitmap directly, so it must be non-null; recycle nulls it, so
            // prepare has to come before recycle.
            case 1 -> {
                ((FrameDrawable) drawable).state.frameLoader.frameBitmap.prepareToDraw();
            }
            default -> {
                // Other types check the runtime class; a drawable that is neither a BitmapDrawable
                // nor a FrameDrawable is not prepared.
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                } else if (drawable instanceof FrameDrawable) {
                    ((FrameDrawable) drawable).state.frameLoader.frameBitmap.prepareToDraw();
                }
            }
        }
    }
}
