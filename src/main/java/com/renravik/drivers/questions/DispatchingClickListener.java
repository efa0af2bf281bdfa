/*
 * Routes a click to one of two actions on a QuestionPhotoFragment, chosen by the int given at
 * construction: 0 starts a capture and any other value picks a photo.
 */
package com.renravik.drivers.questions;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchingClickListener implements View.OnClickListener {
    public final int action;
    public final QuestionPhotoFragment target;

    public DispatchingClickListener(QuestionPhotoFragment questionPhotoFragment, int i) {
        this.action = i;
        this.target = questionPhotoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int i = QuestionPhotoFragment.NO_REQUEST;
                // Throws if the fragment is null, before either action runs.
                Intrinsics.checkNotNullParameter(this.target, "this$0");
                this.target.startCapture();
                return;
            default:
                int i2 = QuestionPhotoFragment.NO_REQUEST;
                Intrinsics.checkNotNullParameter(this.target, "this$0");
                this.target.pickPhoto();
                return;
        }
    }
}
