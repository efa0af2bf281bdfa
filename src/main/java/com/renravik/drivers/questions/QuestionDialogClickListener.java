package com.renravik.drivers.questions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.renravik.drivers.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes one dialog's button presses to the fragment. The mode chosen at construction selects the
 * action, so each dialog needs its own instance.
 */
public final class QuestionDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final QuestionPhotoFragment owner;

    public QuestionDialogClickListener(QuestionPhotoFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        QuestionPhotoFragment questionPhotoFragment = this.owner;
        // 0: open the scan app in the Play Store, 1: take the photo with the camera,
        // 2: open the app settings, otherwise: check the camera permission
        switch (mode) {
            case 0: {
                int noRequest = QuestionPhotoFragment.NO_REQUEST;
                Intrinsics.checkNotNullParameter(questionPhotoFragment, "this$0");
                try {
                    // Set before launching so the fragment can tell, once resumed, that it left
                    // for the store and should check again.
                    questionPhotoFragment.resumeCheckPending = true;
                    questionPhotoFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.renravik.scan")));
                    return;
                } catch (Exception e) {
                    // When no activity can handle the store link, the photo is taken with the
                    // built-in camera instead of leaving the user stuck.
                    AppLogger.errorWithException("QuestionPhotoFragment", "failed launching PlayStore", e, true);
                    questionPhotoFragment.launchCameraCapture();
                    return;
                }
            }
            case 1: {
                int noRequest = QuestionPhotoFragment.NO_REQUEST;
                Intrinsics.checkNotNullParameter(questionPhotoFragment, "this$0");
                questionPhotoFragment.launchCameraCapture();
                return;
            }
            case 2: {
                int noRequest = QuestionPhotoFragment.NO_REQUEST;
                Intrinsics.checkNotNullParameter(questionPhotoFragment, "this$0");
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, so the settings screen opens in its own
                // task.
                Intent addFlags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:nl.filogic.drivers")).addCategory("android.intent.category.DEFAULT").addFlags(268435456);
                questionPhotoFragment.startActivity(addFlags);
                return;
            }
            default: {
                int noRequest = QuestionPhotoFragment.NO_REQUEST;
                Intrinsics.checkNotNullParameter(questionPhotoFragment, "this$0");
                // A result of 0 means the permission is granted. Otherwise the permission
                // launcher is started, and only a granted result goes straight to the camera.
                if (androidx.core.content.ContextCompat.checkSelfPermission(questionPhotoFragment.requireContext(), "android.permission.CAMERA") != 0) {
                    questionPhotoFragment.cameraPermissionLauncher.launch("android.permission.CAMERA");
                } else {
                    // The target URI is stored in the view model before launching, so the captured
                    // file can still be found when the result comes back.
                    questionPhotoFragment.getViewModel().setPictureWithoutScanApp(questionPhotoFragment.createImageUri());
                    Uri pictureWithoutScanApp = questionPhotoFragment.getViewModel().getPictureWithoutScanApp();
                    questionPhotoFragment.takePictureLauncher.launch(pictureWithoutScanApp);
                }
                return;
            }
        }
    }
}
