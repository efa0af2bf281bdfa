/*
 * An IOException subtype, so callers that catch IOException also catch it; the no-argument form
 * leaves both message and cause null.
 */
package com.renravik.drivers.dorretro.exception;

import java.io.IOException;

public final class ConnectionRejectedException extends IOException {

    public ConnectionRejectedException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public ConnectionRejectedException() {
        this(null, null);
    }

}
