/*
 * Builder-level button callback for MessageDialog, run by the alert's own click handling, which
 * dismisses the dialog afterwards. Action 0 passes the dialog's extras and id to the host's
 * onDialogPositiveClick. Any other action sends "ROOT WARNING IGNORED" through ServerQueueService
 * when the id is root_dialog. Unlike ButtonClickListener, it never dismisses anything itself, and
 * it ignores the which argument in favour of the stored action.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.server.ServerQueueService;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MessageDialog dialog;

    public DialogButtonListener(MessageDialog messageDialog, int action) {
        this.action = action;
        this.dialog = messageDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        MessageDialog messageDialog = this.dialog;
        switch (action) {
            case 0:
                int noRequest = MessageDialog.NO_REQUEST;
                // Nothing is reported when the fragment is detached and getActivity returns null.
                MessageDialogHost activity = (MessageDialogHost) messageDialog.getActivity();
                if (activity != null) {
                    ((DashboardHost) activity).onDialogPositiveClick(messageDialog.extras, messageDialog.id);
                } break;
            default:
                int noRequest2 = MessageDialog.NO_REQUEST;
                MessageDialogHost activity2 = (MessageDialogHost) messageDialog.getActivity();
                if (activity2 != null) {
                    String id = messageDialog.id;
                    DashboardHost dashboardActivity = (DashboardHost) activity2;
                    if (id.equals("root_dialog")) {
                        ServerQueueService.sendCommandoMessage(dashboardActivity, "ROOT WARNING IGNORED");
                    }
                } break;
        }
    }
}
