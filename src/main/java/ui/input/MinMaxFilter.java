/*
 * An InputFilter that accepts a keystroke only when the resulting number lies between two bounds.
 * It reports parse failures to Crashlytics and Logcat and then rejects the input. Returning null
 * keeps the edit, and returning "" discards the typed characters.
 */
package ui.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class MinMaxFilter
        implements InputFilter {
    public Double min;
    public Double max;

    /**
     * Empty bounds default to 0.0. Non-numeric bounds throw NumberFormatException here, outside
     * the try block in filter.
     */
    public MinMaxFilter(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            str = "0.0";
        }
        if (TextUtils.isEmpty(str2)) {
            str2 = "0.0";
        }
        min = Double.parseDouble(str);
        max = Double.parseDouble(str2);
    }

    // Accepts the input when it lies between the bounds, in whichever order they were given
    @Override
    public CharSequence filter(CharSequence charSequence,
                               int i, int i2, Spanned spanned, int i3, int i4) {
        Double valueOf;
        try {
            // The candidate is the whole current text with the new characters appended at the end,
            // whatever the cursor position. A comma is read as a decimal point.
            String replace = (spanned.toString() + charSequence.toString()).replace(",", ".");
            // A lone minus sign is treated as -1.0, so "-" can be typed only when -1 is in range.
            if (replace.length() == 1 && replace.charAt(0) == '-') {
                valueOf = Double.valueOf(-1.0d);
            } else {
                valueOf = Double.parseDouble(replace);
            }
            // Blocks a second leading zero. "00" parses as 0, so without this check the zero rule
            // below would let it through.
            if (replace.equals("00")) {
                return "";
            }
            // Zero is always accepted, so "0", "0." and "-0" can be typed even when 0 is outside
            // the bounds; otherwise no decimal below 1 could be started.
            if (valueOf == 0.0d) {
                return null;
            }
            double doubleValue = min;
            double doubleValue2 = max;
            // The bounds can be given in either order. With min 5 and max 10, typing "7" is kept,
            // but typing "1" is rejected, so "12" can never be reached. Equal bounds accept only
            // that one value.
            if (doubleValue2 > doubleValue) {
                if (valueOf >= doubleValue && valueOf <= doubleValue2) {
                    return null;
                }
            } else if (valueOf >= doubleValue2 && valueOf <= doubleValue) {
                return null;
            }
        } catch (NumberFormatException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("InputFilterMinMax",
                    "NumberFormatException", e);
        }
        // Out-of-range values and unparsable text such as "1.2.3" both end up here, and the
        // keystroke is dropped.
        return "";
    }

    /**
     * Leaves min and max null, and filter unboxes them for any nonzero value, so the bounds must
     * be assigned before use.
     */
    public MinMaxFilter() {
    }
}
