/*
 * Argument guards that return their checked input when it passes, so calls can be chained inline,
 * and throw IllegalArgumentException when it fails. byteArrayLengthLe goes through notNull, so a
 * null array fails with the generic "parameter required" message.
 */
package com.obsatro.telematics.proconnectsdk.commons;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class AssertTool {

    private static final String LOG_TAG = AssertTool.class.getName();

    private AssertTool() {
        // make class non-instantiable
    }

    /**
     * Lengths up to and including maxLength pass: 4 bytes against a limit of 4 are returned, while
     * 5 bytes throw with the array contents in the message.
     */
    public static byte[] byteArrayLengthLe(byte[] array, int maxLength) {
        notNull(array);
        if (array.length <= maxLength) {
            return array;
        }
        throw new IllegalArgumentException("array exceeded maximum length of " + maxLength + //
                ",  array='" + Arrays.toString(array) + "'");
    }

    /**
     * Zero is rejected as well as negatives.
     */
    public static long greaterThanZero(long value) {
        if(value > 0l) {
            return value;
        }
        throw new IllegalArgumentException("value greater than zero expected, but was '" + value + "'");
    }

    public static <T> T notNull(T value) {
        if (value != null) {
            return value;
        }
        throw new IllegalArgumentException("parameter required");
    }

	/**
	 * Counts UTF-8 bytes, not characters: "éé" is 4 bytes, so a limit of 3 rejects it. Null is
	 * returned unchecked, and if UTF-8 were unavailable the error is only logged and the string is
	 * returned unchecked.
	 */
	public static String nullSafeLengthCheck(String string, int maxLength) {
		try {
			if(string != null && //
					string.getBytes("UTF-8").length > maxLength) {
				throw new IllegalArgumentException(
						"'" + string + "' is too long, may be only " + maxLength);
			}
		}
		catch(UnsupportedEncodingException e) {
			Log.e(LOG_TAG, "Should-Not-Happen[tm]: UTF-8 encoding missing.", e);
		}
		return string;
    }
}
