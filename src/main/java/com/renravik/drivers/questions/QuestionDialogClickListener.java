/*
 * Handles the buttons of the photo question's dialogs, with one action per mode fixed at
 * construction. Modes 0, 1 and 2 lead to a store page, the camera, or the app settings. The last
 * mode checks the camera permission first: without it, the fragment's permission launcher runs;
 * with it, a new image Uri goes into the view model and then to the take-picture launcher. If the
 * store cannot be opened, mode 0 falls back to the camera path, so the user can still answer.
 */
package com.renravik.drivers.questions;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.renravik.drivers.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final QuestionPhotoFragment owner;

    public QuestionDialogClickListener(QuestionPhotoFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        QuestionPhotoFragment questionPhotoFragment = this.owner;
        // 0: open the scan app in the Play Store, 1: take the photo with the camera,
        // 2: open the app settings, otherwise: check the camera permission
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(questionPhotoFragment, "this$0");
                try {
                    // The flag is raised before startActivity, so it is already true when the
                    // launch throws and the camera fallback runs.
                    questionPhotoFragment.resumeCheckPending = true;
                    questionPhotoFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.renravik.scan")));
                    return;
                } catch (Exception e) {
                    // Any exception from startActivity, such as no app handling market: links, is
                    // logged and then leads to a camera capture.
                    AppLogger.errorWithException("QuestionPhotoFragment", "failed launching PlayStore", e, true);
                    questionPhotoFragment.launchCameraCapture();
                    return;
                }
            }
            case 1: {
                Intrinsics.checkNotNullParameter(questionPhotoFragment, "this$0");
                questionPhotoFragment.launchCameraCapture();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(questionPhotoFragment, "this$0");
                // FLAG_ACTIVITY_NEW_TASK makes the settings screen open in its own task.
                Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:nl.filogic.drivers")).addCategory("android.intent.category.DEFAULT").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                questionPhotoFragment.startActivity(settingsIntent);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(questionPhotoFragment, "this$0");
                // Without the permission the permission launcher is started, and only a granted
                // result goes straight to the camera.
                if (androidx.core.content.ContextCompat.checkSelfPermission(questionPhotoFragment.requireContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    questionPhotoFragment.cameraPermissionLauncher.launch("android.permission.CAMERA");
                } else {
                    // The Uri from createImageUri is stored in the view model, and the launcher is
                    // given the value read back from it, so both hold the same Uri.
                    questionPhotoFragment.getViewModel().setPictureWithoutScanApp(questionPhotoFragment.createImageUri());
                    questionPhotoFragment.takePictureLauncher.launch(questionPhotoFragment.getViewModel().getPictureWithoutScanApp());
                }
                return;
            }
        }
    }
}
