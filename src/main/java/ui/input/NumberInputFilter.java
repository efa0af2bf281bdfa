/*
 * An InputFilter with three modes, chosen by the constructor used, each checking numeric input in
 * its own way. Mode 0 checks a built decimal pattern, mode 1 checks a caller's regex, and mode 2
 * caps the value at the minutes elapsed since a timestamp. One Serializable field holds either a
 * Pattern or a DateTime, and filter casts it according to mode.
 */
package ui.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.joda.time.Minutes;
import org.joda.time.DateTime;

public final class NumberInputFilter
        implements InputFilter {
    // 0: decimal pattern, 1: custom pattern, 2: upper bound from a timestamp
    public final int mode;
    /**
     * A Pattern in modes 0 and 1 and a DateTime in mode 2. The cast in filter depends on this
     * pairing, which the constructors set.
     */
    public final Serializable constraint;

    public NumberInputFilter(int i) {
        mode = 0;
        // With i as 3, the pattern allows an optional minus, digits, then an optional separator (.
        // or ,) followed by up to 2 digits. It also allows empty text or a lone separator. With i
        // of 0 or less, only whole numbers fit.
        if (i <= 0) {
            constraint = Pattern.compile("[-]?[0-9]*");
        } else {
            constraint = Pattern
                    .compile("[-]?[0-9]*(((\\.|\\,)[0-9]{0," + (i - 1) + "})?)||(\\.|\\,)?");
        }
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        int i5 = mode;
        CharSequence charSequence2 = null;
        switch (i5) {
            case 0:
                // Matches against dest, the text as it is before this edit, and drops the edit
                // when that text does not fit.
                return !((Pattern) constraint).matcher(spanned).matches() ? "" : null;
            case 1:
                // Builds the text as it would be after the edit: dest before the selection, then
                // the inserted source, then dest after the selection.
                String charSequence3 = spanned.subSequence(0, i3).toString() + charSequence.subSequence(i, i2) + spanned.subSequence(i4, spanned.length()).toString();
                Matcher matcher = ((Pattern) constraint).matcher(charSequence3);
                boolean matches = matcher.matches();
                // An edit is kept if the text matches fully or the matcher reached the end of
                // input, meaning a prefix could still become valid. With pattern
                // "[A-Z]{2}[0-9]{2}", typing "A" into an empty field is kept, while "1" fails at
                // the first character and is dropped with "". For longer text, returning the
                // replaced range of dest keeps the field unchanged.
                if (!matcher.hitEnd() && !matches) {
                    charSequence2 = charSequence3.length() > 1 ? spanned.subSequence(i3, i4) : "";
                }
                return charSequence2;
            default:
                try {
                    String str = spanned.toString() + charSequence.toString();
                    // Recomputes the elapsed whole minutes on each keystroke, so the upper limit
                    // grows while the field is open.
                    int value = Minutes.minutesBetween((DateTime) constraint, new DateTime()).getMinutes();
                    // With a timestamp 90 minutes ago, "90" and "0" are kept, while "91" and "05"
                    // are rejected because a leading zero is refused once more than one character
                    // is present. Text that does not parse, such as "-", is logged and dropped.
                    if ((str.length() <= 1 || str.charAt(0) != '0') && Double.parseDouble(str) <= value) {
                        return null;
                    }
                } catch (NumberFormatException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("InputFilterMinMax", "NumberFormatException", e);
                }
                return "";
        }
    }

    public NumberInputFilter(DateTime timestamp) {
        mode = 2;
        constraint = timestamp;
    }

    public NumberInputFilter(String str) {
        mode = 1;
        constraint = Pattern.compile(str);
    }
}
