/*
 * Dialog button listener for the debug activation screen, selecting its action by the mode fixed
 * at construction. Modes 0 and 2 both open the app with the authenticator package name in the
 * code, if the system has a launch intent for it. Mode 1 navigates to the manual activation
 * screen, and any other mode reads options through OptionsReader.
 */
package app.activation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import com.renravik.drivers.activation.fragment.ActivationDebugFragment;

import app.options.OptionsReader;

import nl.filogic.drivers.R;

public final class DebugDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ActivationDebugFragment fragment;

    public DebugDialogClickListener(ActivationDebugFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                ActivationDebugFragment this$0 = this.fragment;

                // get the launch intent for the authenticator package
                PackageManager packageManager =
                        this$0.requireContext().getPackageManager();
                String packageName = "com.google.android.apps.authenticator2";
                Intent intent =
                        packageManager.getLaunchIntentForPackage(packageName);

                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, and then the click does nothing.
                if (intent != null) {
                    // We found the activity now start the activity
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    this$0.startActivity(intent);
                }
                break;
            case 1:
                ActivationDebugFragment this$0BaseFragment = this.fragment;
                Bundle arg = new Bundle();

                // navigate to manual activation fragment
                NavHostFragment.findNavController(this$0BaseFragment).navigate(R.id.activateManuallyAction,
                        arg);
                break;
            case 2:
                ActivationDebugFragment this$0BaseFragment2 = this.fragment;
                Intent launchIntent = this$0BaseFragment2.requireContext().getPackageManager()
                        .getLaunchIntentForPackage("com.google.android.apps.authenticator2");

                if (launchIntent != null) {
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    this$0BaseFragment2.startActivity(launchIntent);
                }
                break;
            default:
                ActivationDebugFragment this$0BaseFragment3 = this.fragment;

                OptionsReader.read(this$0BaseFragment3.requireContext());
        }
    }
}
