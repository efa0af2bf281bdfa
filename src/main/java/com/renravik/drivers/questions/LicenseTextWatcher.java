/*
 * TextWatcher fixed to one TextView and one plate length. Only afterTextChanged acts: it reformats
 * the text once it reaches the full length.
 */
package com.renravik.drivers.questions;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import ui.input.ContainerNumberFormatter;

/**
 * Puts the dashes of the Dutch licence plate side code into the text once it holds the plate's
 * characters (length, dashes not counted); the caret goes to the end.
 */
public final class LicenseTextWatcher implements TextWatcher {
    public final TextView view;
    public final int length;

    public LicenseTextWatcher(TextView view, int length) {
        this.view = view;
        this.length = length;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // Dashes are stripped only for counting. With length 6, AB12CD and AB-12-CD both go on,
        // while AB12C is left alone.
        if (text.replace("-", "").length() != length) {
            return;
        }
        // When the formatter returns null, the text stays as typed.
        String formatted = ContainerNumberFormatter.format(text);
        // Setting the formatted text calls this watcher again; then the text is equal and it stops.
        if (formatted != null && !formatted.equals(text)) {
            view.setText(formatted);
            // Only an EditText has a caret to move; a plain TextView just gets the new text.
            if (view instanceof android.widget.EditText) {
                ((android.widget.EditText) view).setSelection(formatted.length());
            }
        }
    }
}
