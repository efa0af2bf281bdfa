/*
 * Checked exception whose getMessage returns the stored message field, which holds the same string
 * passed to the superclass constructor.
 */
package com.renravik.drivers.ralbevan.exception;

/**
 * exception parsing queued api request detected
 */
public final class ParseQueuedRequestException extends Exception {

    @Override
    public final String getMessage() {
        return message;
    }

    public final String message;

    public ParseQueuedRequestException(String message) {
        super(message);
        this.message = message;
    }
}
