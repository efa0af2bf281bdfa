/*
 * Shows a fixed information dialog from the dialog_defects_module_info layout; its only behaviour
 * is a close button that dismisses it. onCreateView checks that nine views exist before returning
 * the root view. onStart stretches the window to full width before the dialog appears.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import nl.filogic.drivers.R;

public final class DefectsModuleInfoDialog extends DialogFragment {

    public static final int NO_REQUEST = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_defects_module_info, container, false);
        // i always holds the ID currently being checked, so when a lookup fails, the exception
        // thrown after the nested checks names the first missing view.
        int i = R.id.closeButton;
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.closeButton);
        if (button != null) {
            i = R.id.instructions;
            // These text views are only checked for presence; nothing here sets their text.
            if (((TextView) ViewBindings.findChildViewById(view, R.id.instructions)) != null) {
                i = R.id.messageDelete;
                if (((TextView) ViewBindings.findChildViewById(view, R.id.messageDelete)) != null) {
                    i = R.id.messageEdit;
                    if (((TextView) ViewBindings.findChildViewById(view, R.id.messageEdit)) != null) {
                        i = R.id.messageShare;
                        if (((TextView) ViewBindings.findChildViewById(view, R.id.messageShare)) != null) {
                            i = R.id.title;
                            if (((TextView) ViewBindings.findChildViewById(view, R.id.title)) != null) {
                                i = R.id.titleDelete;
                                if (((TextView) ViewBindings.findChildViewById(view, R.id.titleDelete)) != null) {
                                    i = R.id.titleEdit;
                                    if (((TextView) ViewBindings.findChildViewById(view, R.id.titleEdit)) != null) {
                                        i = R.id.titleShare;
                                        if (((TextView) ViewBindings.findChildViewById(view, R.id.titleShare)) != null) {
                                            // The root view is expected to be a ConstraintLayout;
                                            // any other root type throws ClassCastException here.
                                            ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                            button.setOnClickListener(v -> dismiss());
                                            return constraintLayout;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored ID into a
        // readable name for the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onStart() {
        Window window = requireDialog().getWindow();
        // requireDialog throws IllegalStateException when no dialog exists, and this check throws
        // NullPointerException when the dialog has no window.
        Objects.requireNonNull(window);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. They are applied before
        // super.onStart, which shows the dialog.
        window.setLayout(-1, -2);
        super.onStart();
    }
}
