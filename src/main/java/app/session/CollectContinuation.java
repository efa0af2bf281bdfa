/*
 * Holds the resume state of a suspended emit call on a SwitchingEmitter and re-enters emit when
 * resumed.
 */
package app.session;

import app.remotedownload.SwitchingEmitter;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class CollectContinuation extends ContinuationImpl {
    
    public CollectContinuation(SwitchingEmitter collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }
    
    public Object result;
    public int label;
    
    public final SwitchingEmitter collector;
    
    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit but keeps label's lower bits; emit then gets this same object back,
        // carrying result and label.
        label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
    
}
