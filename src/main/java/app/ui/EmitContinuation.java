/*
 * Continuation that MultiCollector.emit uses to resume after it suspends: it keeps the resumed
 * value and re-enters emit, passing itself so that emit can continue from its saved state.
 */
package app.ui;

import app.bluetooth.flow.MultiCollector;
import app.context.Continuation2;

import coroutine.ContinuationBase;

public final class EmitContinuation extends ContinuationBase {
    public final MultiCollector collector;
    public Object result;
    public int state;

    public EmitContinuation(MultiCollector multiCollector, Continuation2 continuation2) {
        super(continuation2);
        this.collector = multiCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Holds the value the continuation was resumed with.
        this.result = obj;
        // mark as resumed before re-entering emit
        this.state |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
