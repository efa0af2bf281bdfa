/*
 * Continuation state for a suspended FilteringCollector.emit: on resume it stores the result, sets
 * the sign bit of label, and calls emit again with a null value and itself.
 */
package com.renravik.drivers.util;

import app.context.Continuation2;
import coroutines.ContinuationBase;

public final class EmitContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final FilteringCollector flow;


    public EmitContinuation(FilteringCollector flow, Continuation2 completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;

        return this.flow.emit(null, this);
    }
}
