/*
 * Dialog fragment that asks for text and reports the outcome to its parent fragment manager as a
 * fragment result under RESULT_KEY. onCreate copies the title, the optional button labels and the
 * optional input type from the arguments. onCreateDialog then uses them to build an AlertDialog
 * around the dialog_input layout. The positive button sends which -1 together with the text, while
 * the neutral and negative buttons go through InputButtonListener and send which only. onStart
 * widens the window to full width.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import nl.filogic.drivers.R;

public final class InputDialog extends DialogFragment {
    /** The fragment result key under which the dialog reports the button ("which") and text. */
    public static final String RESULT_KEY = "_input_dialog_fragment_result";
    public static final int NO_REQUEST = 0;
    public String title;
    public String positiveButtonText;
    public String neutralButtonText;
    public String negativeButtonText;
    public int inputType = -1;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = requireArguments();
        String string = args.getString("title");
        // title is required: a missing title argument throws NullPointerException here, so the
        // fragment cannot be created.
        Objects.requireNonNull(string);
        this.title = string;
        this.positiveButtonText = args.getString("positive_button", null);
        this.neutralButtonText = args.getString("neutral_button", null);
        this.negativeButtonText = args.getString("negative_button", null);
        this.inputType = args.getInt("input_type", -1);
    }

    @Override
    public final void onStart() {
        Window window;
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // Sets MATCH_PARENT width and WRAP_CONTENT height before super.onStart shows the
            // dialog; skipped when there is no dialog or no window.
            window.setLayout(-1, -2);
        }
        super.onStart();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        FragmentActivity activity = getActivity();
        AlertDialog build = null;

        if (activity != null) {
            // Inflated without a parent because the AlertDialog hosts this view through setView
            // below.
            View inflateView = getLayoutInflater().inflate(R.layout.dialog_input, null, false);
            EditText editText = (EditText) ViewBindings.findChildViewById(inflateView, R.id.input);
            if (editText != null) {
                LinearLayout layout = (LinearLayout) inflateView;
                // Negative values, including the default -1, leave the EditText with the input
                // type from its layout.
                if (this.inputType >= 0) {
                    editText.setInputType((int) this.inputType);
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle(this.title);
                // TextUtils.isEmpty treats null and "" alike, so a button is added only when its
                // label has text; with no labels at all, the dialog has no buttons.
                if (!TextUtils.isEmpty(this.positiveButtonText)) {
                    dialogBuilder.setPositiveButton(this.positiveButtonText, (dialogInterface, which) -> {
                        // which -1 is DialogInterface.BUTTON_POSITIVE: a confirmed input.
                        Bundle result = new Bundle();
                        result.putInt("which", -1);
                        // The text is read at click time, so it holds whatever the user last
                        // typed.
                        result.putString("text", editText.getText().toString());
                        getParentFragmentManager().setFragmentResult(RESULT_KEY, result);
                    });
                }

                if (!TextUtils.isEmpty(this.neutralButtonText)) {
                    dialogBuilder.setNeutralButton(this.neutralButtonText, new InputButtonListener(this, 0));
                }

                if (!TextUtils.isEmpty(this.negativeButtonText)) {
                    dialogBuilder.setNegativeButton(this.negativeButtonText, new InputButtonListener(this, 1));
                }

                dialogBuilder.setView(layout);
                build = dialogBuilder.create();
            }
            else {
                String resourceName = inflateView.getResources().getResourceName(R.id.input);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }

        // build stays null only when getActivity returned null, so a detached fragment fails with
        // IllegalArgumentException instead of returning no dialog.
        if (build == null) {
            throw new IllegalArgumentException("Activity cannot be null");
        }
        return build;
    }
}
