/*
 * Records where a suspended TransformingCollector.emit call stopped and the value it resumes with,
 * then sends control back into that emit.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import app.datastore.TransformingCollector;

public final class FlowEmitContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final TransformingCollector owner;

    public FlowEmitContinuation(TransformingCollector owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is added to label and the step number in the lower bits is left in place.
        this.label |= 0x80000000;
        // Continues emit with null for the value and this object as the continuation.
        return this.owner.emit(null, this);
    }
}
