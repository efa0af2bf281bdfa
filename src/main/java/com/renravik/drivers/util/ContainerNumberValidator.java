package com.renravik.drivers.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public abstract class ContainerNumberValidator {

    /**
     * Three letters, a category letter U, J or Z, six digits and a check digit, with optional
     * single spaces after the first two groups.
     */
    public static final Pattern CONTAINER_PATTERN = Pattern.compile("([a-zA-Z]{3}[uUjJzZ]{1} ?)([0-9]{6} ?)([0-9])");
    /** ISO 6346 letter values: A is 10, and multiples of 11 are skipped (11, 22, 33). */
    public static final Map<Character, Integer> CHECK_VALUES = new HashMap<>();

    static {
        int value = 10;
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            if (value % 11 == 0) {
                value++;
            }
            CHECK_VALUES.put(letter, value++);
        }
    }

    /**
     * Check whether the container number is valid
     */
    public static boolean isValidContainerNumber(final String number) {
        if (number == null || number.isEmpty()) {
            return false;
        }

        // get container number without spaces and uppercased
        String trimmed = number.trim();
        trimmed = trimmed.replace(" ", "");
        final String containerNumber = trimmed.toUpperCase();

        // After spaces are removed a valid number is exactly 11 characters: 10 identifier
        // characters plus 1 check digit.
        if (containerNumber.length() != 11) {
            return false;
        }

        if (!CONTAINER_PATTERN.matcher(containerNumber).matches()) {
            return false;
        }

        final String checkDigitString = containerNumber.substring(containerNumber.length() - 1);

        // isolate the container number without the checkdigit
        final String containerIdentifier = containerNumber.substring(0, (containerNumber.length() - 1));

        final List<Integer> pairs = new ArrayList<Integer>();
        for (final Character c : containerIdentifier.toCharArray()) {
            if (CHECK_VALUES.containsKey(c)) {
                final Integer value = (Integer) (CHECK_VALUES.get(c));
                pairs.add(value);
            }
            else {
                final String string = c.toString();
                // Digits parse to their own value; a character that fails to parse falls back to
                // 0.
                final Integer value2 = parseDigit(string);
                pairs.add(value2);
            }
        }

        // beging met de iso start waarde 
        Integer isoStartValue = 0;

        // weight the value at position i by 2^i
        for (int i = 0; i < pairs.size(); i++) {
            // i=0 => READ W POS0 WEIGHT 2^0=1
            // i=1 => READ W POS1 WEIGHT 2^1=2
            // i=2 => READ W POS2  ... ETC
            double pow = Math.pow(2, i);
            // Weights run 1 to 512 across the ten identifier positions.
            Integer isoShift = (int)pow;
            Integer isoPair = (pairs).get(i);

            // e.g. 0*1 => (x*y)
            isoStartValue = isoStartValue + (isoShift * isoPair);
        }

        // modulo 11 (x mod y => x-(y * (x div y)))
        Integer isoModElf = isoStartValue - ((int)Math.floor(isoStartValue / 11.0) * 11);

        // A remainder of 10 maps to check digit 0.
        Integer isoEindGetal = isoModElf % 10;

        // compare the remainder with the check digit
        if (parseDigit(checkDigitString).equals(isoEindGetal)) {
            return true;
        }

        return false;
    }

    /** A digit's value; text that is no number counts as 0. */
    private static Integer parseDigit(String text) {
        Integer value = StringsKt.toIntOrNull(text);
        return value != null ? value : 0;
    }
}
