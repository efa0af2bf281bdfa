/*
 * Turns an asynchronous Callback into a blocking call. A one-count latch is released by the first
 * onResult or onFailure, and waitForResult waits on it. A timeout, an interrupt or a reported
 * failure becomes an ErrorCodeException; otherwise the result is returned. The state is reset
 * after each wait, so the instance can be reused for the next call.
 */
package com.obsatro.telematics.proconnectsdk.commons;

import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class BlockingCallback<T> implements Callback<T> {

    private static final long DEFAULT_TIMEOUT_MS = 15 * 1000;

    public static <T> BlockingCallback<T> create() { return new BlockingCallback<T>(); }

    /**
     * Replaced on every reset, so each wait needs its own completion callback.
     */
    private CountDownLatch cdl = new CountDownLatch(1);

    private void reset() {
        result = null;
        errorInfo = null;
        cdl = new CountDownLatch(1);
    }

    private volatile ErrorInfo errorInfo;

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
        cdl.countDown();
    }

    private volatile T result;

    @Override
    public void onResult(T result) {
        this.result = result;
        cdl.countDown();
    }

    /**
     * The timeout is in milliseconds. The fields are copied before reset clears them, and a stored
     * ErrorInfo takes precedence over a result.
     */
    public T waitForResult(long timeout) {
        final boolean timedOut;
        final ErrorInfo errorInfo;
        final T result;
        try {
            timedOut = !cdl.await(timeout, TimeUnit.MILLISECONDS);
            errorInfo = this.errorInfo;
            result = this.result;
            reset();
        }
        catch(InterruptedException e) {
            throw new ErrorCodeException(ErrorCode.UNEXPECTED);
        }
        if (timedOut) {
            throw new ErrorCodeException(ErrorCode.TIMEOUT);
        }
        if (errorInfo != null) {
            throw new ErrorCodeException(errorInfo.errorCode, errorInfo.errorCodeName, errorInfo.errorDescription);
        }
        return result;
    }

    public T waitForResult() { return waitForResult(DEFAULT_TIMEOUT_MS); }

    /**
     * Reads the field without waiting; after waitForResult it is null again.
     */
    public T getResult() { return result; }
}
