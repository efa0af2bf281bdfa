/*
 * Click handler for dialogs shown by ActivationBaseFragment. When flag is true, a click pops the
 * fragment's navigation back stack and leaves the current screen. When flag is false, it does
 * nothing more. Both kind values run the same steps.
 */
package app.activation;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class ActivationDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final boolean flag;
    /**
     * The fragment whose NavController is used. It must still be attached when the click arrives
     * for findNavController to find a controller.
     */
    public final ActivationBaseFragment fragment;

    public ActivationDialogClickListener(boolean flag, ActivationBaseFragment activationBaseFragment, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.fragment = activationBaseFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        boolean flag = this.flag;
        ActivationBaseFragment activationBaseFragment = this.fragment;
        // kind picks a branch, but both branches do the same thing. JwtSignInFailureListener
        // creates this listener with kind 1.
        switch (kind) {
            case 0:
                int stateNone = ActivationBaseFragment.STATE_NONE;
                Intrinsics.checkNotNullParameter(activationBaseFragment, "this$0");
                // The flag is fixed when the listener is built. Example: JwtSignInFailureListener
                // passes its own flag, so a true value makes dismissing the JWT error dialog also
                // go back one destination.
                if (flag) {
                    androidx.navigation.fragment.NavHostFragment.findNavController(activationBaseFragment).popBackStack();
                    return;
                }
                return;
            default:
                int baseState = ActivationBaseFragment.STATE_NONE;
                Intrinsics.checkNotNullParameter(activationBaseFragment, "this$0");
                if (flag) {
                    androidx.navigation.fragment.NavHostFragment.findNavController(activationBaseFragment).popBackStack();
                    return;
                }
                return;
        }
    }
}
