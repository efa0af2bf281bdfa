/*
 * Continuation object for a suspended FlowEmitter.emit call; it holds the resumed result and a
 * state word between suspensions.
 */
package com.renravik.drivers.util;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation2 extends ContinuationImpl {
    public Object result;
    public int state;
    public final FlowEmitter owner;

    public EmitContinuation2(FlowEmitter owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of state marks this continuation as resuming; control then
        // re-enters owner.emit with a null value and this object.
        this.state |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
