/*
 * Click handler that MessageDialog sets directly on its alert buttons, taking over each button's
 * own click-and-dismiss handling. Action 0 reports a positive click to the hosting activity,
 * passing the dialog's extras and id. Any other action sends "ROOT WARNING IGNORED" through
 * ServerQueueService when the dialog id is root_dialog. Both paths dismiss the dialog themselves,
 * but only while it is attached to an activity; otherwise the click does nothing and the dialog
 * stays open.
 */
package app.dialogs;

import android.view.View;

import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.server.ServerQueueService;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final MessageDialog dialog;

    public ButtonClickListener(MessageDialog messageDialog, int action) {
        this.action = action;
        this.dialog = messageDialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        MessageDialog messageDialog = this.dialog;
        switch (action) {
            case 0:
                int noRequest = MessageDialog.NO_REQUEST;
                // The host is cast to DashboardHost, so any other activity type throws
                // ClassCastException.
                MessageDialogHost activity = (MessageDialogHost) messageDialog.getActivity();
                if (activity != null) {
                    ((DashboardHost) activity).onDialogPositiveClick(messageDialog.extras, messageDialog.id);
                    messageDialog.dismissAllowingStateLoss();
                } break;
            default:
                int noRequest2 = MessageDialog.NO_REQUEST;
                MessageDialogHost activity2 = (MessageDialogHost) messageDialog.getActivity();
                if (activity2 != null) {
                    String id = messageDialog.id;
                    DashboardHost dashboardActivity = (DashboardHost) activity2;
                    // id must be non-null here because equals is called on it.
                    if (id.equals("root_dialog")) {
                        ServerQueueService.sendCommandoMessage(dashboardActivity, "ROOT WARNING IGNORED");
                    }
                    messageDialog.dismissAllowingStateLoss();
                } break;
        }
    }
}
