package com.renravik.drivers.questions;

import com.bumptech.glide.load.engine.GlideException;
import com.renravik.drivers.util.AppLogger;

import imageloading.ImageLoadListener;

/**
 * Reports the result of loading the image preview to the owning activity's callback, and logs
 * failures.
 */
public final class ImagePreviewLoadListener implements ImageLoadListener {
    public final QuestionBelreRioDetailActivity owner;

    public ImagePreviewLoadListener(QuestionBelreRioDetailActivity questionBelreRioDetailActivity) {
        this.owner = questionBelreRioDetailActivity;
    }

    @Override
    public final void onLoadFailed(GlideException glideException) {
        // The failure is logged before the callback runs, so the cause is recorded even if the
        // callback throws.
        AppLogger.errorWithException("QuestionPhotoFragment", "failed showing the image preview", glideException, true);
        this.owner.loadCallback.onLoadFail();
    }

    @Override
    public final void onResourceReady(Object resource) {
        this.owner.loadCallback.onLoadSuccess();
    }
}
