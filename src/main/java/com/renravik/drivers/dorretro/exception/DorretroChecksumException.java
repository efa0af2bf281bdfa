/*
 * Checked exception whose getMessage never returns null; if it was built with a null message,
 * getMessage throws NullPointerException.
 */
package com.renravik.drivers.dorretro.exception;

import java.util.Objects;

public final class DorretroChecksumException extends Exception {
    @Override
    public String getMessage() {
        return Objects.requireNonNull(super.getMessage());
    }

    public DorretroChecksumException(final String message) {
        super(message);
    }

}
