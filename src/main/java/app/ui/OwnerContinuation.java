/*
 * Holds the suspended state of one requestMessages call for its fragment, keeping the resume value
 * and label so that resuming calls requestMessages again with this same object.
 */
package app.ui;

import app.context.Continuation2;

import coroutines.ContinuationBase;

// Continuation state for DorretroDebugFragment#requestMessages.
public final class OwnerContinuation extends ContinuationBase {
    public final DorretroDebugFragment owner;
    public DorretroDebugFragment pending;
    public Object result;
    public int label;

    public OwnerContinuation(DorretroDebugFragment owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DorretroDebugFragment.requestMessages(this.owner, this);
    }

}
