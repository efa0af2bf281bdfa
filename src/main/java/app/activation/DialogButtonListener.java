/*
 * Handles a button press in dialogs of several screens, with kind choosing the behaviour. Kinds 1,
 * 3 and 4 dismiss the dialog, kind 10 cancels it, kind 8 clears
 * ActivityCodesFragment.activeDialog, and the remaining kinds only read a static value of their
 * screen class.
 */
package app.activation;

import android.content.DialogInterface;

import com.renravik.drivers.activation.fragment.ActivationCharterFragment;
import com.renravik.drivers.activity.PrefUserActivity;
import com.renravik.drivers.agr.activity.AgrAdminPrefActivity;
import com.renravik.drivers.agr.activity.AgrLoadSelectionActivity;
import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.questions.QuestionPhotoFragment;
import com.renravik.drivers.questions.ScangarooQuestionFragment;

import app.agr.dashboard.AgrBelgiumDashboardFragment;
import app.receivers.DeviceListScreen;
import app.ui.ActivityCodesFragment;
import app.ui.DebugFragment;

// Dialog button handler shared by several screens; kind selects the screen.
// Most kinds only touch the owning class and leave the dialog as it is.
public final class DialogButtonListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    /**
     * which is never read, so every button of a dialog using a given kind runs the same action.
     */
    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                if (ActivationCharterFragment.DEFAULT_FLAGS == 0) {
                }
                break;
            }
            case 1: {
                if (PrefUserActivity.SettingsFragment.defaultValue == 0) {
                }
                dialog.dismiss();
                break;
            }
            case 2: {
                if (AgrAdminPrefActivity.AdminPrefKeys.retryCount == 0) {
                }
                break;
            }
            case 3: {
                if (DeviceListScreen.value == 0) {
                }
                dialog.dismiss();
                break;
            }
            case 4: {
                if (DeviceListScreen.value == 0) {
                }
                dialog.dismiss();
                break;
            }
            case 5: {
                if (AgrLoadSelectionActivity.DEFAULT_SELECTION == 0) {
                }
                break;
            }
            case 6: {
                if (AgrMonitorActivity.selectedSensor != null) {
                }
                break;
            }
            case 7: {
                if (AgrBelgiumDashboardFragment.DEFAULT_CODE == 0) {
                }
                break;
            }
            case 8: {
                // Clearing the static reference leaves ActivityCodesFragment with no stored
                // dialog; the dialog itself is not dismissed on this path.
                ActivityCodesFragment.activeDialog = null;
                break;
            }
            case 9: {
                if (DebugFragment.DEFAULT_VALUE == 0) {
                }
                break;
            }
            case 10: {
                if (DebugFragment.DEFAULT_VALUE == 0) {
                }
                // cancel, unlike dismiss in kinds 1, 3 and 4, also runs the dialog's
                // OnCancelListener if one is set.
                dialog.cancel();
                break;
            }
            case 11: {
                if (QuestionPhotoFragment.NO_REQUEST == 0) {
                }
                break;
            }
            default: {
                if (ScangarooQuestionFragment.UNUSED_MARKER == 0) {
                }
                break;
            }
        }
    }
}
