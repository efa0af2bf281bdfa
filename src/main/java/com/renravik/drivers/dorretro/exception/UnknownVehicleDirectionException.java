/*
 * Checked exception that holds only the given message and has no cause.
 */
package com.renravik.drivers.dorretro.exception;

public final class UnknownVehicleDirectionException extends Exception {

    public UnknownVehicleDirectionException(String message) {
        super(message);
    }

}
