/*
 * Resume record for updateParentStatus: it keeps the current request, a response and two s_2
 * values named primaryCall and fallbackCall. invokeSuspend calls updateParentStatus again with
 * this record.
 */
package com.renravik.drivers.ralbevan.domain;

import com.renravik.drivers.ralbevan.model.QueuedApiRequest;
import com.renravik.drivers.ralbevan.model.ResponseData;

import aj.c_2;

import app.collections.s_2;

import app.context.e_2;

// Suspend state of BaseRalbeVanService.updateParentStatus
public final class SendRequestContinuation extends c_2 {
    public int continuationState;

    public BaseRalbeVanService processor;

    public Object result;

    public s_2 fallbackCall;

    public s_2 primaryCall;

    public QueuedApiRequest currentRequest;

    public ResponseData response;

    public final BaseRalbeVanService owner;

    public SendRequestContinuation(BaseRalbeVanService owner, e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR sets only the sign bit and leaves the other bits of the state word unchanged.
        continuationState |= 0x80000000;
        return owner.updateParentStatus(null, null, this);
    }
}
