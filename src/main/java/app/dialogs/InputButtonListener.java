package app.dialogs;

import android.content.DialogInterface;

import app.bootstrap.LnvJson;
import app.checks.StringUtils;
import app.tuple.Pair2;

/**
 * Neutral (action 0) and negative (other) buttons of InputDialog report which=-3 or -2, the
 * DialogInterface button ids, in a result bundle.
 */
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
                StringUtils.checkParameterIsNotNull(inputDialog, "this$0");
                // The clicked text is not included; only the positive button reads the input.
                LnvJson.deliverResult(com.bumptech.glide.e_2.e(new Pair2[]{new Pair2("which", -3)}), inputDialog);
                break;
            default:
                int noRequest2 = InputDialog.NO_REQUEST;
                StringUtils.checkParameterIsNotNull(inputDialog, "this$0");
                LnvJson.deliverResult(com.bumptech.glide.e_2.e(new Pair2[]{new Pair2("which", -2)}), inputDialog);
                break;
        }
    }
}
