/*
 * A BluetoothException with an optional message, created without a cause by either constructor.
 */
package com.renravik.drivers.dorretro.exception;

public final class BluetoothDisabledException extends BluetoothException {
    public BluetoothDisabledException(String message) {
        super(message, null);
    }

    public BluetoothDisabledException() {
        this(null);
    }

}
