/*
 * Resume record for deleteWithChildren: public fields keep an item iterator, the current item, a
 * flag, a count and an index. invokeSuspend re-enters deleteWithChildren with this record.
 */
package com.renravik.drivers.ralbevan.domain;

import aj.c_2;

import app.context.e_2;

import java.util.Iterator;

// Suspend state of BaseRalbeVanService.deleteWithChildren
public final class RetryLoopContinuation extends c_2 {
    public boolean savedFlag;

    public int continuationState;

    public int savedCount;

    public Object result;

    public int savedIndex;

    public BaseRalbeVanService processor;

    public Object savedItem;

    public Iterator itemIterator;

    public final BaseRalbeVanService owner;

    public RetryLoopContinuation(BaseRalbeVanService owner, e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        continuationState |= 0x80000000;
        // The arguments before this record are null, 0 and false.
        return owner.deleteWithChildren(null, 0, false, this);
    }
}
