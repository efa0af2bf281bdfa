/*
 * Resume record for getNextInQueue: invokeSuspend stores the resumed value, flags the state word
 * and re-enters the static getNextInQueue$suspendImpl with owner and this record.
 */
package com.renravik.drivers.ralbevan.domain;

import aj.c_2;

import app.context.e_2;

// Suspend state of BaseRalbeVanService.getNextInQueue
public final class GetNextInQueueContinuation extends c_2 {
    public BaseRalbeVanService processor;

    public int continuationState;

    public Object result;

    public final BaseRalbeVanService owner;

    public GetNextInQueueContinuation(BaseRalbeVanService owner, e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is OR-ed in; the lower bits of continuationState stay as they were.
        continuationState |= 0x80000000;
        return BaseRalbeVanService.getNextInQueue$suspendImpl(owner, this);
    }
}
