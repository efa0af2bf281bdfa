/*
 * Keeps a "length/max" counter label in step with a text field. The constructor shows "0/max", and
 * each text change rewrites the label. It only displays the count and limits nothing.
 */
package ui.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class CounterWatcher
        implements TextWatcher {
    public final TextView counterView;
    public final int maxLength;

    public CounterWatcher(TextView textView, int i) {
        counterView = textView;
        maxLength = i;
        textView.setText(String.valueOf("0/" + i));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Counts the UTF-16 characters of the whole text. Going past the limit simply shows, for
        // example, "45/40".
        String str = charSequence.length() + "/" + maxLength;
        counterView.setText(str);
    }
}
