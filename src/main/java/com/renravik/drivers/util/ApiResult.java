/*
 * Base for API call outcomes, pairing a payload with a status code.
 */
package com.renravik.drivers.util;

public abstract class ApiResult {

    public final Object data;

    public final int statusCode;

    public ApiResult(Object data, int statusCode) {
        this.data = data;
        this.statusCode = statusCode;
    }

    /**
     * True only for an ApiSuccess whose status is in 200–299, so 204 passes and 304 does not.
     */
    public final boolean isSuccessful() {
        if (this instanceof ApiSuccess) {
            int i = this.statusCode;
            return 200 <= i && i < 300;
        }
        return false;
    }
}
