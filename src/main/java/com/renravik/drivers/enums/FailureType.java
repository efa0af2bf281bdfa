/*
 * Lists the reasons a trip can fail processing, each with the code sent back; the code equals the
 * constant's name.
 */
package com.renravik.drivers.enums;

/**
 * Why a trip could not be processed; the code is the data field of the NRL reply.
 */
public enum FailureType {
    ERROR_PARSING("ERROR_PARSING");

    public final String code;

    FailureType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
