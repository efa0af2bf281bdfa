/*
 * Continuation state for TransformingCollector.emit. When resumed, it records the result, sets the
 * sign bit of state and calls emit again with a null value and itself, returning emit's result
 * unchanged.
 */
package app.chat;

import app.coroutines.ContinuationBase;

import app.context.Continuation2;

import app.datastore.TransformingCollector;

public final class CollectorEmitContinuation extends ContinuationBase {

    public final TransformingCollector flow;

    public int state;
    public Object result;

    public CollectorEmitContinuation(TransformingCollector transformingCollector, Continuation2 continuation2) {
        super(continuation2);
        this.flow = transformingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
