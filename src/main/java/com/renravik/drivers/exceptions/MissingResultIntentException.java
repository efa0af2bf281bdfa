package com.renravik.drivers.exceptions;

/**
 * Custom exception to create a meaningful message when an activity result null intent occurs.
 */
public final class MissingResultIntentException extends RuntimeException {

    /**
     * The message is fixed, so callers cannot add the result code or request.
     */
    public MissingResultIntentException() {
        super("can't parse activity result because intent is null");
    }
}
