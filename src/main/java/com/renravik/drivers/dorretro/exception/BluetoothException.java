package com.renravik.drivers.dorretro.exception;

/**
 * Base checked exception extended by BluetoothDisabledException; the no-argument form sets neither
 * message nor cause.
 */
public class BluetoothException extends Exception {
    public BluetoothException(String message, Throwable cause) {
        super(message, cause);
    }

    public BluetoothException() {
        this(null, null);
    }

}
