/*
 * Continuation state for DocumentListCollector.emit. When resumed, it stores the result, sets the
 * sign bit of state and calls emit again with a null value and itself. The collector, buffer and
 * flowCollector fields are not touched here.
 */
package app.chat;

import app.coroutines.ContinuationBase;

import app.context.Continuation2;

import java.util.ArrayList;

import app.flow.FlowCollector;

public final class FlowEmitContinuation extends ContinuationBase {
    public DocumentListCollector collector;
    public ArrayList buffer;
    public FlowCollector flowCollector;
    public int state;
    public final DocumentListCollector outer;
    public Object result;

    public FlowEmitContinuation(DocumentListCollector documentListCollector, Continuation2 continuation2) {
        super(continuation2);
        this.outer = documentListCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.outer.emit(null, this);
    }
}
