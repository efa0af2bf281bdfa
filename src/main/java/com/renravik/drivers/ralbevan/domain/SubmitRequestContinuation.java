/*
 * Resume record for saveErrorLogs: it keeps a timestamp, two untyped saved values and the current
 * request. invokeSuspend calls saveErrorLogs again with this record.
 */
package com.renravik.drivers.ralbevan.domain;

import com.renravik.drivers.ralbevan.model.QueuedApiRequest;

import aj.c_2;

import app.context.e_2;

// Suspend state of BaseRalbeVanService.saveErrorLogs
public final class SubmitRequestContinuation extends c_2 {
    public Object result;

    public long savedTimestamp;

    public Object savedFirst;

    public Object savedSecond;

    public int continuationState;

    public BaseRalbeVanService processor;

    public QueuedApiRequest currentRequest;

    public final BaseRalbeVanService owner;

    public SubmitRequestContinuation(BaseRalbeVanService owner, e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        continuationState |= 0x80000000;
        // All four arguments before this record are null.
        return owner.saveErrorLogs(null, null, null, null, this);
    }
}
