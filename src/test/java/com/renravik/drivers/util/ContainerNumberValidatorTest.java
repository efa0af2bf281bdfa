/*
 * Four cases: a good number, the same number in lower case with spaces, a wrong last digit, and
 * empty text.
 */
package com.renravik.drivers.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** ISO 6346: the check digit is the weighted letter and digit values modulo 11 (10 counts as 0). */
public class ContainerNumberValidatorTest {

    @Test
    public void checkDigitDecidesValidity() {
        assertTrue(ContainerNumberValidator.isValidContainerNumber("CSQU3054383"));
        assertTrue(ContainerNumberValidator.isValidContainerNumber("csqu 305438 3"));
        // Only the last digit differs from the first case, 4 instead of 3.
        assertFalse(ContainerNumberValidator.isValidContainerNumber("CSQU3054384"));
        assertFalse(ContainerNumberValidator.isValidContainerNumber(""));
    }
}
