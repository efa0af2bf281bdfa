/*
 * Resume record for a suspended w_2.emit: invokeSuspend saves the incoming value, then re-enters
 * emit with this object.
 */
package com.renravik.drivers.ralbevan.domain;

import app.datastore.w_2;

import aj.c_2;

import app.context.e_2;

// Suspend state of the collector's emit
public final class FlowEmitContinuation extends c_2 {
    public int continuationState;

    public Object result;

    public final w_2 owner;

    public FlowEmitContinuation(w_2 owner, e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR keeps the low bits and sets only the sign bit, so the field becomes negative.
        continuationState |= 0x80000000;
        return owner.emit(null, this);
    }
}
