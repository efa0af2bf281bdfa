/*
 * Checked exception that carries only a caller-supplied message and no cause.
 */
package com.renravik.drivers.dorretro.exception;

public final class UnknownDorretroMessageException extends Exception {
    public UnknownDorretroMessageException(String message) {
        super(message);
    }

}
