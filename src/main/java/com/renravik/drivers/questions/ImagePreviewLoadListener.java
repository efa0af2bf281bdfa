/*
 * Glide request listener for the image preview in the detail activity. It reports whether the
 * Drawable loaded to the activity's view model, and it logs a failure together with its exception
 * before reporting it.
 */
package com.renravik.drivers.questions;

import com.bumptech.glide.load.engine.GlideException;
import com.renravik.drivers.util.AppLogger;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImagePreviewLoadListener implements RequestListener<android.graphics.drawable.Drawable> {
    public final QuestionBelreRioDetailActivity owner;

    public ImagePreviewLoadListener(QuestionBelreRioDetailActivity questionBelreRioDetailActivity) {
        this.owner = questionBelreRioDetailActivity;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
        AppLogger.errorWithException("QuestionPhotoFragment", "failed showing the image preview", glideException, true);
        this.owner.viewModel().onLoadFail();
        // Returning false lets Glide carry on with its normal failure handling on the target, such
        // as showing an error drawable.
        return false;
    }

    @Override
    public final boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.owner.viewModel().onLoadSuccess();
        // Returning false lets Glide deliver the drawable to the target as usual; true would mean
        // this listener had handled it.
        return false;
    }
}
