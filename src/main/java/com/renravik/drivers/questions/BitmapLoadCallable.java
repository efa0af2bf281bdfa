/*
 * Runs the bitmap work for the draw-on-image question and hands the result to the fragment's view
 * model. In mode 0, computeBitmap captures the drawing canvas on a white background and stores it
 * as the answer text. In any other mode, it decodes a stored Base64 answer back into a bitmap, or
 * clears a blank one. call returns computeBitmap's result, and onResult forwards a bitmap to
 * bitmapSaved in mode 0 and to setAnswer otherwise.
 */
package com.renravik.drivers.questions;

import kotlin.text.StringsKt;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.ui.DrawOnImageView;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.ResultCallable;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapLoadCallable extends ResultCallable {
    /**
     * Selects the branch in computeBitmap, onResult and call: 0 saves the drawing, and any other
     * value loads the stored answer. The fragment builds this with 1 when it creates its view.
     */
    public final int mode;
    /**
     * A weak reference, so a pending task does not keep the fragment alive. The load branch
     * returns null when the reference has been cleared.
     */
    public final WeakReference<QuestionDrawOnImageFragment> fragment;

    public BitmapLoadCallable(QuestionDrawOnImageFragment questionDrawOnImageFragment, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.fragment = new WeakReference<>(questionDrawOnImageFragment);
                return;
            default:
                this.fragment = new WeakReference<>(questionDrawOnImageFragment);
                return;
        }
    }

    // Mode 0 renders the drawing and saves it as the answer, mode 1 loads the saved answer.
    public final Bitmap computeBitmap() {
        switch (this.mode) {
            case 0: {
                QuestionDrawOnImageFragment questionDrawOnImageFragment = (QuestionDrawOnImageFragment) this.fragment.get();
                DrawOnImageView drawOnImageView = questionDrawOnImageFragment.binding.drawCanvas;
                Bitmap bitmap = null;
                // Nothing is captured while the canvas is untouched, so an untouched drawing
                // yields null and no answer is written.
                if (drawOnImageView != null && drawOnImageView.touched) {
                    // The bitmap takes the canvas view's current width and height, with four bytes
                    // per pixel under ARGB_8888.
                    bitmap = Bitmap.createBitmap(drawOnImageView.getWidth(), questionDrawOnImageFragment.binding.drawCanvas.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // -1 is opaque white as an ARGB int. It is filled first so the transparent
                    // parts of the drawing come out white in the saved image.
                    canvas.drawColor(-1);
                    questionDrawOnImageFragment.binding.drawCanvas.draw(canvas);
                }
                if (bitmap != null) {
                    // The answer text is the string from bitmapToBase64 with 85 as its second
                    // argument, the same form the load branch reads back with Base64.decode.
                    questionDrawOnImageFragment.saveAnswer(GlobalHelper.bitmapToBase64(bitmap, 85), (Answer) null);
                }
                return bitmap;
            }
            default: {
                QuestionDrawOnImageFragment target = (QuestionDrawOnImageFragment) this.fragment.get();
                if (target != null) {
                    String savedAnswer = target.loadSavedAnswer();
                    // A null or whitespace-only stored answer counts as absent.
                    if ((savedAnswer != null && !StringsKt.isBlank(savedAnswer))) {
                        // Flag 0 is Base64.DEFAULT. decodeByteArray returns null for bytes it
                        // cannot decode as an image, and that null is returned as is.
                        byte[] bytes = Base64.decode(savedAnswer, 0);
                        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                    ((QuestionDrawOnImageFragment) this.fragment.get()).saveAnswer((String) null, (Answer) null);
                }
                return null;
            }
        }
    }

    @Override
    public final void onResult(Object result) {
        WeakReference<QuestionDrawOnImageFragment> weakReference = this.fragment;
        // Mode 0 passes the result to bitmapSaved, and any other mode passes it to setAnswer. A
        // null result, from an untouched canvas or no stored answer, is passed on as null.
        switch (this.mode) {
            case 0: {
                Bitmap bitmap = (Bitmap) result;
                switch (this.mode) {
                    case 0:
                        ((QuestionDrawOnImageFragment) weakReference.get()).viewModel.bitmapSaved(bitmap);
                        return;
                    default:
                        ((QuestionDrawOnImageFragment) weakReference.get()).viewModel.setAnswer(bitmap);
                        return;
                }
            }
            default: {
                Bitmap bitmap = (Bitmap) result;
                switch (this.mode) {
                    case 0:
                        ((QuestionDrawOnImageFragment) weakReference.get()).viewModel.bitmapSaved(bitmap);
                        return;
                    default:
                        ((QuestionDrawOnImageFragment) weakReference.get()).viewModel.setAnswer(bitmap);
                        return;
                }
            }
        }
    }

    @Override
    public final Object call() {
        // Both branches run computeBitmap, which picks its own work from mode.
        switch (this.mode) {
            case 0:
                return computeBitmap();
            default:
                return computeBitmap();
        }
    }
}
