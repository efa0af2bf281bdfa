package com.renravik.drivers.exceptions;


/**
 * Exception when a code isn't present in config.json.
 */
public class UnknownCodeException extends RuntimeException {

    /**
     * The int code is the only input. The rest of the message is fixed text naming config.json.
     */
    public UnknownCodeException(int code) {
        super("Code " + code + " isn't present in config.json");
    }
}
