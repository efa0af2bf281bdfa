package ui.input;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.util.ArrayList;

public abstract class ContainerNumberFormatter {
    public static final ArrayList<Pattern> containerPatterns = sidecodePatterns();

    public static String format(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Dashes are removed before matching, so already-formatted input can be formatted again.
        String replace = str.replace("-", "");
        int matchGroup = matchGroup(replace);
        if (matchGroup <= 0) {
            return str;
        }
        // Only exactly six chars are formatted directly; shorter input is returned unchanged.
        if (replace.length() != 6) {
            if (replace.length() <= 6) {
                return str;
            }
            // Longer input: format the first six-character part that matches the group
            Matcher matcher = ((Pattern) containerPatterns.get(matchGroup - 1)).matcher(replace);
            int start = matcher.find() ? matcher.start() : -1;
            // The recursion gets exactly six chars, so it ends.
            return (start < 0 || matchGroup < 0) ?
                    str :
                    format(replace.substring(start, start + 6));
        }
        return formatForGroup(matchGroup, replace);
    }

    public static String formatForGroup(int i, String str) {
        if (i == -1) {
            return str;
        }
        String formatGroup;
        String upperCase = str.replace("-", "").toUpperCase();
        // Groups 1 to 6 use 2-2-2 layout, for example "AB12CD" becomes "AB-12-CD". Group 0 also
        // lands here.
        if (i <= 6) {
            formatGroup = upperCase.substring(0, 2) + "-" + upperCase.substring(2, 4) + "-" + upperCase.substring(4, 6);
        } else if (i == 7 || i == 9) {
            formatGroup = upperCase.substring(0, 2) + "-" + upperCase.substring(2, 5) + "-" + upperCase.substring(5, 6);
        } else if (i == 8 || i == 10) {
            formatGroup = upperCase.substring(0, 1) + "-" + upperCase.substring(1, 4) + "-" + upperCase.substring(4, 6);
        } else if (i == 11 || i == 14) {
            formatGroup = upperCase.substring(0, 3) + "-" + upperCase.substring(3, 5) + "-" + upperCase.substring(5, 6);
        } else if (i == 12 || i == 13) {
            formatGroup = upperCase.substring(0, 1) + "-" + upperCase.substring(1, 3) + "-" + upperCase.substring(3, 6);
        } else {
            // Groups above 14 get no dashes, only uppercase.
            formatGroup = upperCase;
        }
        return formatGroup;
    }

    // Returns the 1-based index of the first matching pattern, 0 for a CD plate, -1 otherwise
    public static int matchGroup(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        // Matching ignores dashes, spaces and case.
        String replace = str.replace("-", "").toUpperCase().replace(" ", "");
        Pattern compile = Pattern.compile("^CD[ABFJNST][0-9]{1,3}$");
        int i = 0;
        while (true) {
            ArrayList<Pattern> patternRegistry = containerPatterns;
            if (i < patternRegistry.size()) {
                if (((Pattern) patternRegistry.get(i)).matcher(replace).find()) {
                    return i + 1;
                }
                i++;
            } else if (compile.matcher(replace).find()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * The Dutch licence plate side codes 1 to 14, in order; the group a plate matches is its index
     * plus one, which formatForGroup turns into the dashes of that side code (2-2-2 for 1 to 6,
     * 2-3-1, 1-3-2, 3-2-1 and 1-2-3 for the later ones). Unanchored, so format can find a plate
     * inside longer input.
     */
    private static ArrayList<Pattern> sidecodePatterns() {
        String[] sidecodes = {
                "[A-Z]{2}[0-9]{2}[0-9]{2}",  // 1  XX-99-99
                "[0-9]{2}[0-9]{2}[A-Z]{2}",  // 2  99-99-XX
                "[0-9]{2}[A-Z]{2}[0-9]{2}",  // 3  99-XX-99
                "[A-Z]{2}[0-9]{2}[A-Z]{2}",  // 4  XX-99-XX
                "[A-Z]{2}[A-Z]{2}[0-9]{2}",  // 5  XX-XX-99
                "[0-9]{2}[A-Z]{2}[A-Z]{2}",  // 6  99-XX-XX
                "[0-9]{2}[A-Z]{3}[0-9]{1}",  // 7  99-XXX-9
                "[0-9]{1}[A-Z]{3}[0-9]{2}",  // 8  9-XXX-99
                "[A-Z]{2}[0-9]{3}[A-Z]{1}",  // 9  XX-999-X
                "[A-Z]{1}[0-9]{3}[A-Z]{2}",  // 10 X-999-XX
                "[A-Z]{3}[0-9]{2}[A-Z]{1}",  // 11 XXX-99-X
                "[A-Z]{1}[0-9]{2}[A-Z]{3}",  // 12 X-99-XXX
                "[0-9]{1}[A-Z]{2}[0-9]{3}",  // 13 9-XX-999
                "[0-9]{3}[A-Z]{2}[0-9]{1}",  // 14 999-XX-9
        };
        ArrayList<Pattern> patterns = new ArrayList<>(sidecodes.length);
        for (String sidecode : sidecodes) {
            patterns.add(Pattern.compile(sidecode));
        }
        return patterns;
    }
}
