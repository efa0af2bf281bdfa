package com.renravik.drivers.exceptions;

/**
 * Custom exception when an instance is creating with string resources access but no valid context was given.
 */
public final class MissingContextException extends RuntimeException {
    /**
     * This takes no arguments, so every instance carries the same fixed message.
     */
    public MissingContextException() {
        super("when using string resources a context is required in the constructor");
    }
}
