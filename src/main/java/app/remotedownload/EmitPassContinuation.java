/*
 * Stores the state of a TransformingCollector.emit call that has suspended. Resuming records the
 * value in result and re-enters emit with this frame so the call proceeds past its suspension
 * point.
 */
package app.remotedownload;

import app.datastore.TransformingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitPassContinuation extends ContinuationImpl {
    public int label$0;
    public Object result;
    public final TransformingCollector flow;
    public EmitPassContinuation(TransformingCollector collector, Continuation continuation) { super(continuation); this.flow = collector; }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label$0 marks a resume, which lets emit pick this frame up again instead
        // of starting over.
        this.label$0 |= 0x80000000;
        return flow.emit(null, this);
    }
}
