/*
 * Handles the two activation-type buttons: mode 0 opens the company activation flow, and any other
 * mode records activation type 2 in DeviceSession before opening the charter flow.
 */
package app.activation;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.renravik.drivers.activation.fragment.ActivationChooseTypeFragment;
import com.renravik.drivers.util.DeviceSession;

import nl.filogic.drivers.R;

public final class ChooseTypeClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivationChooseTypeFragment fragment;

    public ChooseTypeClickListener(ActivationChooseTypeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        final ActivationChooseTypeFragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                // The company path stores no activation type here, unlike the other branch.
                FragmentKt.findNavController(fragment).navigate(R.id.actionActivationCompany, new Bundle());
                break;
            default:
                // Stored before navigating, so the value is already saved when the charter
                // destination starts.
                DeviceSession.setActivationType(fragment.requireContext(), 2);
                FragmentKt.findNavController(fragment).navigate(R.id.actionActivationCharter, new Bundle());
        }
    }
}
