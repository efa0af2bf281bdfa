/*
 * Checked exception created with neither a message nor a cause.
 */
package com.renravik.drivers.dorretro.exception;

public final class UnknownDrivenTimeException extends Exception {
    public UnknownDrivenTimeException() {
        super();
    }

}
