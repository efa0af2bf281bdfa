/*
 * Resume record for processQueue: besides the state word and resumed value, it keeps the current
 * request, the current response and a b_2 session in public fields. invokeSuspend re-enters
 * processing through the static accessor _access$processQueue rather than through a direct call.
 */
package com.renravik.drivers.ralbevan.domain;

import com.renravik.drivers.ralbevan.model.QueuedApiRequest;
import com.renravik.drivers.ralbevan.model.QueuedApiResponse;

import aj.c_2;

import app.context.e_2;

import sj.b_2;

// Suspend state of BaseRalbeVanService.processQueue
public final class ProcessQueueContinuation extends c_2 {
    public Object result;

    public BaseRalbeVanService processor;

    public QueuedApiRequest currentRequest;

    public int continuationState;

    public final BaseRalbeVanService owner;

    public b_2 session;

    public QueuedApiResponse currentResponse;

    public ProcessQueueContinuation(BaseRalbeVanService owner, e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit and keeps the lower bits.
        continuationState |= 0x80000000;
        return BaseRalbeVanService._access$processQueue(owner, this);
    }
}
