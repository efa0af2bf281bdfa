/*
 * Marks a result as the success variant that ApiResult.isSuccessful looks for.
 */
package com.renravik.drivers.util;

public final class ApiSuccess extends ApiResult {

    public ApiSuccess(Object data, int statusCode) {
        super(data, statusCode);
    }
}
