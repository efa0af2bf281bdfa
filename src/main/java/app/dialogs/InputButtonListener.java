/*
 * Neutral and negative button callback for InputDialog. It reports which button was pressed as a
 * fragment result under InputDialog.RESULT_KEY, without the entered text.
 */
package app.dialogs;

import android.content.DialogInterface;

import android.os.Bundle;

public final class InputButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final InputDialog dialog;

    public InputButtonListener(InputDialog inputDialog, int action) {
        this.action = action;
        this.dialog = inputDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        InputDialog inputDialog = this.dialog;
        switch (action) {
            case 0:
                int noRequest = InputDialog.NO_REQUEST;
                // -3 and -2 are DialogInterface.BUTTON_NEUTRAL and BUTTON_NEGATIVE; action 0 means
                // neutral and any other action means negative.
                deliver(inputDialog, -3);
                break;
            default:
                int noRequest2 = InputDialog.NO_REQUEST;
                deliver(inputDialog, -2);
                break;
        }
    }

    private static void deliver(InputDialog inputDialog, int which) {
        Bundle result = new Bundle();
        result.putInt("which", which);
        // Delivered to whichever listener the parent fragment manager has registered for
        // RESULT_KEY.
        inputDialog.getParentFragmentManager().setFragmentResult(InputDialog.RESULT_KEY, result);
    }
}
