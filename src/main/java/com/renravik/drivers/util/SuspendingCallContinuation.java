/*
 * Continuation object for LocationUtils.fetchCurrentLocation. On resume it stores the delivered
 * value in result, sets the top bit of label, and calls fetchCurrentLocation again with null,
 * null, 0L and itself.
 */
package com.renravik.drivers.util;

import app.context.Continuation2;
import coroutines.ContinuationBase;

public final class SuspendingCallContinuation extends ContinuationBase {
    public long J$0;
    public int label;
    public final LocationUtils owner;
    public Object result;
    public TaggedLogger L$0;

    public SuspendingCallContinuation(LocationUtils locationUtils, Continuation2 continuation) {
        super(continuation);
        this.owner = locationUtils;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchCurrentLocation(null, null, 0L, this);
    }
}
