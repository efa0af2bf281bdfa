package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.checks.StringUtils;
import app.databinding.RootBinding;
import app.fragment.BaseActivity;
import app.fragment.BaseDialogFragment;
import app.receivers.AlertDialog2;
import app.receivers.AlertDialogBuilder;
import app.text.Logger2;
import app.views.ViewFinder;

import com.renravik.drivers.activity.DialogClickListener;

import nl.filogic.drivers.R;

/**
 * Text input dialog; button texts and input type come from arguments, and a button appears only
 * when its text is non-empty.
 */
public final class InputDialog extends BaseDialogFragment {
    public static final int NO_REQUEST = 0;
    public String title;
    public String positiveButtonText;
    public String neutralButtonText;
    public String negativeButtonText;
    /**
     * -1 means keep the EditText's default input type.
     */
    public int inputType = -1;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = requireArguments();
        String string = args.getString("title");
        // Title is required; a missing one throws during creation.
        StringUtils.checkNotNull(string);
        this.title = string;
        this.positiveButtonText = args.getString("positive_button", null);
        this.neutralButtonText = args.getString("neutral_button", null);
        this.negativeButtonText = args.getString("negative_button", null);
        this.inputType = args.getInt("input_type", -1);
    }

    @Override
    public final void onStart() {
        Window window;
        Dialog dialog = this.dialog;
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // Full width, content height, applied before super.onStart.
            window.setLayout(-1, -2);
        }
        super.onStart();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        BaseActivity activity = getHostActivity();
        AlertDialog2 build = null;

        if (activity != null) {
            // Inflated without a parent since the alert hosts the view.
            View inflateView = getInflater().inflate(R.layout.dialog_input, null, false);
            EditText editText = (EditText) ViewFinder.findChildViewById(inflateView, R.id.input);
            if (editText != null) {
                LinearLayout layout = (LinearLayout) inflateView;
                RootBinding binding = new RootBinding(2, editText, layout);
                // Only non-negative types are applied, so the -1 default leaves the layout's type.
                if (this.inputType >= 0) {
                    editText.setInputType((int) this.inputType);
                }
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
                dialogBuilder.setTitle(this.title);
                if (Logger2.isNotEmpty(this.positiveButtonText)) {
                    // The positive listener receives the binding so it can read the entered text.
                    dialogBuilder.setPositiveButton(this.positiveButtonText, new DialogClickListener(4, this, binding));
                }

                if (Logger2.isNotEmpty(this.neutralButtonText)) {
                    dialogBuilder.setNeutralButton(this.neutralButtonText, new InputButtonListener(this, 0));
                }

                if (Logger2.isNotEmpty(this.negativeButtonText)) {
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

        // A null activity leaves build unset and ends here.
        if (build == null) {
            throw new IllegalArgumentException("Activity cannot be null");
        }
        return build;
    }
}
