/*
 * Checked exception whose text names the message and the attempt count; for example, ("PING", 3)
 * gives "no response received on message PING after 3 attempt(s)".
 */
package com.renravik.drivers.dorretro.exception;

import java.util.Objects;

public final class NoResponseFromFlexboxException extends Exception {
    @Override
    public String getMessage() {
        return Objects.requireNonNull(super.getMessage());
    }

    public NoResponseFromFlexboxException(final String message, final int attemptCount) {
        super("no response received on message " + message + " after " + attemptCount + " attempt(s)");
    }

}
