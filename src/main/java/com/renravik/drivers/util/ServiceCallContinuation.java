/*
 * Continuation for a suspended CloudMessagingTokenSender.fetchAndSendToken call, storing its
 * resume result and state; context and logger are not read in this class.
 */
package com.renravik.drivers.util;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceCallContinuation extends ContinuationImpl {
    public Context context;
    public TaggedLogger logger;
    public Object result;
    public int state;
    public final CloudMessagingTokenSender tokenFetcher;

    public ServiceCallContinuation(CloudMessagingTokenSender tokenFetcher, Continuation completion) {
        super(completion);
        this.tokenFetcher = tokenFetcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of state marks a resume; fetchAndSendToken is then re-entered with null
        // arguments and this continuation.
        this.state |= Integer.MIN_VALUE;
        return this.tokenFetcher.fetchAndSendToken(null, null, this);
    }
}
