/*
 * A NotConnectedException with an optional message, so handlers of that type also catch it.
 */
package com.renravik.drivers.dorretro.exception;

public final class NotReadyException extends NotConnectedException {
    public NotReadyException(final String message) {
        super(message, null);
    }

    public NotReadyException() {
        this(null);
    }


}
