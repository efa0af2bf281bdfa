/*
 * Handles long presses on activation screens, choosing the behaviour by mode. Mode 0 treats the
 * host as the method-choice fragment and jumps straight to the debug activation screen; any other
 * mode treats it as the debug fragment and reads options through OptionsReader.
 */
package app.activation;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.renravik.drivers.activation.fragment.ActivationChooseMethodFragment;
import com.renravik.drivers.activation.fragment.ActivationDebugFragment;

import app.options.OptionsReader;

import nl.filogic.drivers.R;

public final class ChooseMethodLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final ActivationBaseFragment host;

    public ChooseMethodLongClickListener(ActivationBaseFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                // The cast must match the mode: a host of the other fragment type here throws
                // ClassCastException.
                ActivationChooseMethodFragment this$0 = (ActivationChooseMethodFragment) this.host;
                Bundle arg = new Bundle();

                // navigate to debug fragment
                NavHostFragment.findNavController(this$0).navigate(R.id.activateDebugManuallyAction,
                        arg);
                // Returning true consumes the long press, so no ordinary click is delivered for
                // the same gesture.
                return true;
            default:
                ActivationDebugFragment host$this = (ActivationDebugFragment) this.host;

                OptionsReader.read(host$this.requireContext());
                return true;
        }
    }
}
