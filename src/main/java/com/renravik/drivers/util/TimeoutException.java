/*
 * Unchecked exception whose fixed message reports a timed-out wait for an emission.
 */
package com.renravik.drivers.util;

public final class TimeoutException extends RuntimeException {
    public TimeoutException() {
        super("Timed out waiting for emission");
    }
}
