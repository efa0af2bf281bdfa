/*
 * Unchecked IllegalArgumentException subtype, created with neither a message nor a cause.
 */
package com.renravik.drivers.dorretro.exception;

public final class UnknownServiceIdentifierException extends IllegalArgumentException {

    public UnknownServiceIdentifierException() {
        super();
    }

}
