/*
 * One delivery goes either to onResult with the value or to onFailure with the ErrorInfo
 * describing what stopped the call.
 */
package com.obsatro.telematics.proconnectsdk.commons;

import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;

/**
 * Receives the outcome of a PRO.connect call: either a result or the error that stopped it.
 */
public interface Callback<T> {

    void onResult(T result);

    void onFailure(ErrorInfo errorInfo);
}
