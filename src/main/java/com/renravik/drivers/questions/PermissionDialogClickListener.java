/*
 * Dialog button handler for a denied camera permission, shared by the photo question fragment and
 * the scan input view. The constructor used fixes both mode and the owner's type, and onClick
 * casts owner back to that type. When the permission can still be requested, it asks again through
 * the owner. Otherwise it opens the app's details page in system settings.
 */
package com.renravik.drivers.questions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.renravik.drivers.ui.InputWithScanButton;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 when built for QuestionPhotoFragment and 1 for InputWithScanButton. onClick relies on this
     * value to cast owner to the right type.
     */
    public final int mode;
    /**
     * When false, the handler sends the user to settings instead of requesting the permission
     * again.
     */
    public final boolean canAskAgain;
    /**
     * Typed as Object so either owner fits. Its real type must match mode, or the cast in onClick
     * throws.
     */
    public final Object owner;

    public PermissionDialogClickListener(QuestionPhotoFragment questionPhotoFragment, boolean canAskAgain) {
        this.mode = 0;
        this.canAskAgain = canAskAgain;
        this.owner = questionPhotoFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        boolean canAskAgain = this.canAskAgain;
        Object owner = this.owner;
        // Asks for the camera permission again if possible, otherwise opens the app settings
        switch (mode) {
            case 0: {
                QuestionPhotoFragment questionPhotoFragment = (QuestionPhotoFragment) owner;
                int noRequest = QuestionPhotoFragment.NO_REQUEST;
                Intrinsics.checkNotNullParameter(questionPhotoFragment, "this$0");
                if (canAskAgain) {
                    // Starts the fragment's permission request for the camera, so the answer
                    // arrives through that launcher's callback.
                    questionPhotoFragment.cameraPermissionLauncher.launch("android.permission.CAMERA");
                    return;
                }
                // Opens the app details screen in system settings, addressed by a package: Uri
                // with the default category.
                Intent addFlags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:nl.filogic.drivers")).addCategory("android.intent.category.DEFAULT").addFlags(268435456);
                questionPhotoFragment.startActivity(addFlags);
                return;
            }
            default: {
                InputWithScanButton inputWithScanButton = (InputWithScanButton) owner;
                int lock = InputWithScanButton.DEFAULT_FLAGS;
                if (canAskAgain) {
                    inputWithScanButton.requestCameraPermission2();
                    return;
                }
                inputWithScanButton.getClass();
                Intent addFlags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:nl.filogic.drivers")).addCategory("android.intent.category.DEFAULT").addFlags(268435456);
                // Started from the view's Context, since a view has no startActivity of its own.
                inputWithScanButton.getContext().startActivity(addFlags);
                return;
            }
        }
    }

    public PermissionDialogClickListener(InputWithScanButton inputWithScanButton, boolean canAskAgain) {
        this.mode = 1;
        this.owner = inputWithScanButton;
        this.canAskAgain = canAskAgain;
    }
}
