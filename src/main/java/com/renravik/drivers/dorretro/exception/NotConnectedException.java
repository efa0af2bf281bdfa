/*
 * Non-final IOException subtype, extended by NotReadyException; the no-argument form leaves both
 * message and cause null.
 */
package com.renravik.drivers.dorretro.exception;

import java.io.IOException;

public class NotConnectedException extends IOException {

    public NotConnectedException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public NotConnectedException() {
        this(null, null);
    }

}
