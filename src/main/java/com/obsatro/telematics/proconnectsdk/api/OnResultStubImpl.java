/*
 * Adapts the remote OnResult binder interface to a local Callback. Failures go to the callback
 * unchanged. Result payloads are cast to T and passed on, and any RuntimeException the callback
 * throws is logged instead of escaping.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.util.Log;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.Result;

class OnResultStubImpl<T> extends OnResult.Stub {
    private static final String LOG_TAG = OnResultStubImpl.class.getName();

    private final Callback<T> cb;

    public OnResultStubImpl(Callback<T> cb) {
        this.cb = AssertTool.notNull(cb);
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        cb.onFailure(errorInfo);
    }

    @Override
    public void onResult(Result result) {
        // The cast is unchecked and erased, so a payload of the wrong type is not caught here; it
        // fails wherever the value is first used as T.
        @SuppressWarnings("unchecked")
        final T payload = (T) result.getPayload();
        try {
            cb.onResult(payload);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Exception while calling callback '" + cb.getClass().getName() + "'", e);
        }
    }

}
