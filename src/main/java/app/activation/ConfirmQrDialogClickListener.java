/*
 * Dialog button listener for the QR confirmation fragment that selects one of four branches by the
 * mode it was built with. Each branch, including the default for modes above 2, resolves the
 * fragment's NavController through NavHostFragment.
 */
package app.activation;

import android.content.DialogInterface;

import androidx.navigation.fragment.NavHostFragment;

import com.renravik.drivers.activation.fragment.ActivationConfirmQrFragment;

public final class ConfirmQrDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ActivationConfirmQrFragment fragment;

    public ConfirmQrDialogClickListener(ActivationConfirmQrFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The mode fixed at construction picks the branch, not the pressed button index, so one
        // instance behaves the same for every button of its dialog.
        switch (this.mode) {
            case 0:
                ActivationConfirmQrFragment this$0 = this.fragment;
                NavHostFragment.findNavController(this$0);
                break;
            case 1:
                ActivationConfirmQrFragment this$0BaseFragment = this.fragment;
                NavHostFragment.findNavController(this$0BaseFragment);
                break;
            case 2:
                ActivationConfirmQrFragment this$0BaseFragment2 = this.fragment;
                NavHostFragment.findNavController(this$0BaseFragment2);
                break;
            default:
                ActivationConfirmQrFragment this$0BaseFragment3 = this.fragment;
                NavHostFragment.findNavController(this$0BaseFragment3);
        }
    }
}
