/*
 * Keeps the step label and resumed value for a suspended SwitchingEmitter.emit call, which is
 * re-entered once that value is ready.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;

public final class EmitContinuationOne extends ContinuationBase {
    public Object result;
    public int label;
    public final SwitchingEmitter owner;

    public EmitContinuationOne(SwitchingEmitter owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this continuation as being resumed
        this.label |= 0x80000000;
        // Calls the owner's emit again with null for the emitted value and this object as the
        // continuation, so emit continues from the step saved in label.
        return this.owner.emit(null, this);
    }
}
