/*
 * Callback for a MediaScannerConnection scan. When the scan of a file completes, the content Uri
 * it produced is handed to the photo fragment's grantScanAppUriPermission.
 */
package com.renravik.drivers.questions;

import android.media.MediaScannerConnection;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final QuestionPhotoFragment owner;

    public MediaScanCompletedListener(QuestionPhotoFragment questionPhotoFragment) {
        this.owner = questionPhotoFragment;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        int noRequest = QuestionPhotoFragment.NO_REQUEST;
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        // The platform reports a null uri when the scan failed, and it is passed on as received.
        this.owner.grantScanAppUriPermission(uri);
    }
}
