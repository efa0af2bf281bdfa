/*
 * Checked exception built from a message alone, with no cause attached.
 */
package com.renravik.drivers.dorretro.exception;

public final class UnknownWorkStateException extends Exception {

    public UnknownWorkStateException(String message) {
        super(message);
    }

}
