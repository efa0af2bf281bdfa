/*
 * Holds the saved state of a suspended MultiCollector.emit call. On resumption, it stores the
 * result, flags label as resuming and re-enters emit with itself.
 */
package app.ui;

import app.bluetooth.flow.MultiCollector;
import aj.ContinuationImpl;
import app.context.Continuation;

public final class EmitContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final MultiCollector collector;

    public EmitContinuation2(MultiCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return collector.emit(null, this);
    }
}
