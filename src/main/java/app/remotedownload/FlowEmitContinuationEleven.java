/*
 * Carries the label and resumed value for one suspended SwitchingEmitter.emit call and feeds them
 * back into that emit.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;

public final class FlowEmitContinuationEleven extends ContinuationBase {
    public Object result;
    public int label;
    public final SwitchingEmitter owner;

    public FlowEmitContinuationEleven(SwitchingEmitter owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added, so the recorded step survives the resumption.
        this.label |= 0x80000000;
        // Resumes emit, passing null for the value and this object as the continuation.
        return this.owner.emit(null, this);
    }
}
