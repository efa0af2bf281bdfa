/*
 * Unchecked exception that carries an ErrorInfo made of a code number, a code name and an optional
 * description. Every constructor funnels into the ErrorInfo constructor, which also builds the
 * message: "[6] TIMEOUT", or "[6] TIMEOUT, msg = ..." when a description is present.
 */
package com.obsatro.telematics.proconnectsdk.commons;

import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;

public class ErrorCodeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final ErrorInfo errorInfo;

    public ErrorCodeException(ErrorCode errorCode) {
        this(errorCode.errorCode, errorCode.name(), null);
    }

    /**
     * Derived from the number, so a number unknown to this enum yields UNKNOWN while
     * getErrorCodeName still returns the name as received.
     */
    public ErrorCode getErrorCode() { return ErrorCode.from(getErrorCodeNumber()); }

    public String getErrorCodeName() { return errorInfo.errorCodeName; }

    public int getErrorCodeNumber() { return errorInfo.errorCode; }

    public String getErrorDescription() { return errorInfo.errorDescription; }

    public ErrorCodeException(ErrorCode errorCode, String errorDescription) {
        this(errorCode.errorCode, errorCode.name(), errorDescription);
    }

    public ErrorCodeException(int errorCode, String errorCodeName) {
        this(errorCode, errorCodeName, null);
    }

    public ErrorCodeException(int errorCode, String errorCodeName, String errorDescription) {
        this(new ErrorInfo(errorCode, errorCodeName, errorDescription));
    }

    public ErrorCodeException(ErrorInfo errorInfo) {
        super("[" + errorInfo.errorCode + "] " + errorInfo.errorCodeName + //
                (errorInfo.errorDescription == null ? "" : ", msg = " + errorInfo.errorDescription));
        this.errorInfo = errorInfo;
    }

}
