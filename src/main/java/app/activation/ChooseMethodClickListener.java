/*
 * Handles taps on the activation-method choices, with one listener class serving two buttons
 * through the mode passed at construction. Mode 0 is the QR path: it navigates to the scanner if
 * camera permission is granted and otherwise asks the fragment's permission launcher. Any other
 * mode is the manual path, which routes to the debug activation screen on an enabled debug device
 * and to the regular manual screen everywhere else.
 */
package app.activation;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.navigation.fragment.NavHostFragment;

import com.renravik.drivers.activation.fragment.ActivationChooseMethodFragment;
import com.renravik.drivers.model.DebugDevice;
import com.renravik.drivers.util.AppLog;

import nl.filogic.drivers.R;

public final class ChooseMethodClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivationChooseMethodFragment fragment;

    public ChooseMethodClickListener(ActivationChooseMethodFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ActivationChooseMethodFragment this$0 = this.fragment;
                // A result of 0 equals PackageManager.PERMISSION_GRANTED; only then does the tap
                // go straight to the camera-based scanner.
                if (ContextCompat.checkSelfPermission(this$0
                        .requireContext(), Manifest.permission.CAMERA) == 0) {
                    AppLog.trace("ActivationActivity", "user selected activate using QR-code option");

                    // navigate to scan qr-code fragment
                    NavHostFragment.findNavController(this$0).navigate(R.id.activateUsingQrAction, null);
                } else {
                    // Without permission nothing navigates here; the request goes through the
                    // fragment's cameraPermissionLauncher, so what follows the user's answer is
                    // decided by that launcher's callback.
                    AppLog.trace("ActivationActivity", "user selected activate using QR-code, but" +
                            " hasn't grated camera permissions");
                    // launch permission request
                    this$0.cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                }
                break;
            default:
                ActivationChooseMethodFragment this$0BaseFragment = this.fragment;

                // check if this is an enabled debug device
                DebugDevice debugDevice = DebugDevice.getDebugDevice(this$0BaseFragment.getContext());
                // Both a stored debug device and its enabled flag are required; a device record
                // that is present but disabled falls through to the normal manual screen.
                if (debugDevice != null && debugDevice.isEnabled()) {
                    AppLog.trace("ActivationActivity", "user selected activate manually option on" +
                            " a debug device");

                    // navigate to debug fragment instead of the manual activation fragment
                    NavHostFragment.findNavController(this$0BaseFragment).navigate(R.id.activateDebugManuallyAction,
                            new Bundle());
                } else {
                    AppLog.trace("ActivationActivity", "user selected activate manually option");

                    // navigate to manual activation fragment
                    NavHostFragment.findNavController(this$0BaseFragment).navigate(R.id.activateManuallyAction, null);
                }
        }
    }
}
