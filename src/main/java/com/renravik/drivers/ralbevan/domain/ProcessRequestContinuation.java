/*
 * Resume record for enqueueChildren: public fields keep a pending list, an iterator, the current
 * request, a queue name and several saved counters and indexes. invokeSuspend re-enters
 * enqueueChildren with this record.
 */
package com.renravik.drivers.ralbevan.domain;

import com.renravik.drivers.ralbevan.model.QueuedApiRequest;

import aj.c_2;

import app.context.e_2;

import java.util.Iterator;
import java.util.List;

// Suspend state of ApiRequestQueue.enqueueChildren
public final class ProcessRequestContinuation extends c_2 {
    public int savedPhase;

    public long savedLong;

    public List pendingRequests;

    public ApiRequestQueue processor;

    public QueuedApiRequest currentRequest;

    public int savedCount;

    public String queueName;

    public int savedRetries;

    public Iterator requestIterator;

    public int savedIndex;

    public int continuationState;

    public Object result;

    public final ApiRequestQueue owner;

    public ProcessRequestContinuation(ApiRequestQueue owner, e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        continuationState |= 0x80000000;
        // Every argument before this record is a zero or null value: null, 0L, null, 0 and 0.
        return owner.enqueueChildren(null, 0L, null, 0, 0, this);
    }
}
