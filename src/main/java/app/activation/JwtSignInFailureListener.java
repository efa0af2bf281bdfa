/*
 * Failure callback for signing in with a JWT from ActivationBaseFragment. It takes the Firebase
 * error code, or "unknown" for any other exception, logs the failure and dismisses the progress
 * dialog. It then shows the invalid-JWT message with that code filled in. The dialog's button uses
 * ActivationDialogClickListener with this listener's flag, so a true flag also goes back one
 * screen on click.
 */
package app.activation;

import android.app.Dialog;

import com.renravik.drivers.util.AppLog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuthException;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;

public final class JwtSignInFailureListener implements OnFailureListener {
    public final ActivationBaseFragment fragment;
    public final boolean flag;

    public JwtSignInFailureListener(ActivationBaseFragment activationBaseFragment, boolean flag) {
        this.fragment = activationBaseFragment;
        this.flag = flag;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        String errorCode;
        int stateNone = ActivationBaseFragment.STATE_NONE;
        ActivationBaseFragment activationBaseFragment = this.fragment;
        Intrinsics.checkNotNullParameter(activationBaseFragment, "this$0");
        // Only FirebaseAuthException has an error code. Example: a network exception that is not
        // one shows "unknown" in the message.
        if (exc instanceof FirebaseAuthException) {
            errorCode = ((FirebaseAuthException) exc).getErrorCode();
            Intrinsics.checkNotNullExpressionValue(errorCode, "getErrorCode(...)");
        } else {
            errorCode = "unknown";
        }
        AppLog.errorWithException("ActivationActivity", "failed signing in using jwt", exc, true);
        Dialog dialog = activationBaseFragment.progressDialog;
        // A null progressDialog throws NullPointerException here, before any dialog is shown.
        Intrinsics.checkNotNull(dialog);
        dialog.dismiss();
        // errorCode fills the format argument of the message string. kind 1 chooses the listener's
        // second branch, which acts the same as the first.
        activationBaseFragment.showMessageDialog(activationBaseFragment.getString(R.string.activation_error_jwt_invalid_title), activationBaseFragment.getString(R.string.activation_error_jwt_invalid_message, errorCode), new ActivationDialogClickListener(this.flag, activationBaseFragment, 1));
    }
}
