/*
 * Message alert whose content and buttons come from the fragment arguments: id, title, message,
 * positive and negative labels, a large-text flag and an extras bundle. onCreateDialog stores id,
 * extras and largeText on the fragment and builds the AlertDialog. onStart then restyles the
 * message and puts a ButtonClickListener on each button; these forward clicks to the host activity
 * and dismiss the dialog. The stored id and extras are what the host receives on a positive click.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import nl.filogic.drivers.R;

public class MessageDialog extends DialogFragment {

    public static final int NO_REQUEST = 0;
    public String id;
    public Bundle extras;
    public boolean largeText;

    @Override
    public final void onStart() {
        // Must run first because super.onStart shows the dialog, and the message view and buttons
        // are only looked up after that.
        super.onStart();
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null) {
            TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
            // messageView is null when the alert has no message view.
            if (this.largeText && messageView != null) {
                // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
                // scaling it a second time.
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.login_popup_message_text));
            }

            if (messageView != null) {
                // Lets link spans in the message respond to taps.
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            View positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null) {
                ButtonClickListener listener = new ButtonClickListener(this, 0);
                positiveButton.setOnClickListener(listener);
            }

            View negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negativeButton != null) {
                ButtonClickListener negativeListener = new ButtonClickListener(this, 1);
                negativeButton.setOnClickListener(negativeListener);
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = requireArguments();
        this.id = arguments.getString("id");
        String title = arguments.getString("title");
        // Read as a CharSequence so spans such as links are kept.
        CharSequence message = arguments.getCharSequence("message");
        String positiveText = arguments.getString("positive");
        String negativeText = arguments.getString("negative");
        this.largeText = arguments.getBoolean("largeText");
        this.extras = arguments.getBundle("extras");

        FragmentActivity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        // A button is added whenever its label argument is present, even if the label is empty.
        if (positiveText != null) {
            DialogButtonListener positiveListener = new DialogButtonListener(this, 0);
            builder.setPositiveButton(positiveText, positiveListener);
        }

        if (negativeText != null) {
            DialogButtonListener negativeListener = new DialogButtonListener(this, 1);
            builder.setNegativeButton(negativeText, negativeListener);
        }

        return builder.create();
    }
}
