/*
 * Attached to an EditText, it acts only after each change. It finds the separator, works out where
 * the allowed text ends and deletes everything past that point, leaving text without a separator
 * alone.
 */
package ui.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a quantity field to at most the given number of decimals: digits typed after the
 * decimal separator ("." or ",") beyond that count are dropped; with 0 decimals the separator
 * itself is dropped.
 */
public final class DecimalTextWatcher implements TextWatcher {
    public final EditText editText;
    public final int decimals;

    public DecimalTextWatcher(EditText editText, int decimals) {
        this.editText = editText;
        this.decimals = decimals;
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
        // When both "." and "," occur, the later of the two counts as the separator.
        int separator = Math.max(text.indexOf('.'), text.indexOf(','));
        if (separator < 0) {
            return;
        }
        // With 2 decimals, "12.345" has its separator at 2, so end is 5 and "12.34" stays. With 0
        // decimals, end is the separator, so "12." becomes "12".
        int end = decimals > 0 ? separator + 1 + decimals : separator;
        if (text.length() > end) {
            // Deleting calls this watcher again, then the text is short enough and it stops.
            editable.delete(end, text.length());
        }
    }
}
