/*
 * Dialog fragment that passes cancellation on to an optional listener and supplies its dialog: a
 * preset one if set, otherwise an empty AlertDialog built once for the host activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import camera.CameraLogger;

public final class CancelableProgressDialogFragment extends DialogFragment {
    public DialogInterface.OnCancelListener cancelListener;
    public Dialog dialog;
    public AlertDialog alertDialog;

    public CancelableProgressDialogFragment() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Reading the field into a local means the null check and the call use the same listener.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // Only when no preset dialog exists is the fragment's own showing of the dialog turned
            // off.
            setShowsDialog(false);
            // The built AlertDialog is cached in the field, so later calls reuse it instead of
            // building another.
            if (this.alertDialog == null) {
                Activity activity = getActivity();
                CameraLogger.requireNonNull(activity);
                this.alertDialog = new AlertDialog.Builder(activity).create();
            }
            dialog = this.alertDialog;
        }
        return dialog;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }

    /**
     * The int argument is ignored; this behaves like the no-argument constructor.
     */
    public CancelableProgressDialogFragment(int unused) {
    }
}
