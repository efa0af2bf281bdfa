package ui.input;

import android.text.InputFilter;
import android.text.Spanned;

public final class ControlCharFilter
        implements InputFilter {
    // Rejects input containing surrogates, non-spacing marks or other symbols (e.g. emoji)
    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        // Only the inserted range i to i2 is checked; if any char has a rejected type the whole
        // insertion is dropped.
        while (i < i2) {
            int type = Character.getType(charSequence.charAt(i));
            // Character types 19 (SURROGATE), 6 (NON_SPACING_MARK) and 28 (OTHER_SYMBOL).
            if (type == 19 || type == 6 || type == 28) {
                return "";
            }
            i++;
        }
        // Null accepts the insertion unchanged.
        return null;
    }
}
