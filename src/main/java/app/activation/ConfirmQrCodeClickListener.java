/*
 * Reacts to a selection in the QR confirmation list, whose rows are Code entries passed in by the
 * fragment. ItemClickDebouncer delivers the row index to onItemSelected, which looks up the entry
 * and acts on its code value: 499 leaves the screen and 500 starts activation with the arguments
 * the fragment received.
 */
package app.activation;

import androidx.navigation.fragment.NavHostFragment;

import com.renravik.drivers.activation.fragment.ActivationConfirmQrFragment;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.ItemClickDebouncer;

import app.bootstrap.LnvJson;

import java.util.ArrayList;
import java.util.List;

import nl.filogic.drivers.R;

public final class ConfirmQrCodeClickListener extends ItemClickDebouncer {

    public final ActivationConfirmQrFragment fragment;
    public final List codes;

    public ConfirmQrCodeClickListener(ActivationConfirmQrFragment fragment, ArrayList codes) {
        this.fragment = fragment;
        this.codes = codes;
    }

    @Override
    public final void onItemSelected(int i) {
        // The index addresses the same list the fragment built; a null entry ends handling, and
        // codes other than 499 and 500 also do nothing.
        Code code = (Code) this.codes.get(i);
        if (code == null) {
            return;
        }
        int codeValue = code.getCode();
        ActivationConfirmQrFragment this$0BaseFragment = this.fragment;
        switch (codeValue) {

            case 499:
                AppLog.trace("ActivationActivity", "user clicked cancel button");
                // navigate back
                NavHostFragment.findNavController(this$0BaseFragment).navigateUp();
                break;
            case 500:
                AppLog.trace("ActivationActivity", "user confirmed activation details");
                // user confirmed, start activating
                this$0BaseFragment.showProgressFromResources(R.string.dialog_activation_progress_activating_title,
                        R.string.dialog_activation_progress_activating_message, 10);

                // get the device info
                String deviceInfoJson = LnvJson.build(this$0BaseFragment.getContext(), false);
                // Activation takes token, companyId and appId from the fragment's navigation args
                // with null in the third slot; the trailing flags true, false are the reverse of
                // the pair the debug screen passes.
                this$0BaseFragment.fetchFcmToken(this$0BaseFragment.args.getToken(), this$0BaseFragment.args.getCompanyId(),
                        null, this$0BaseFragment.args.getAppId(),
                        deviceInfoJson, true, false);
        }
    }
}
