/*
 * Holds a suspended DorretroServiceBase.handleBufferedMessage call's state, namely the service, a
 * WrappedMessage, the step label and the value it resumes with.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import app.message.WrappedMessage;

public final class ViewModelContinuation extends ContinuationBase {
    public DorretroServiceBase viewModel;
    public WrappedMessage config;
    public Object result;
    public int label;
    public final DorretroServiceBase owner;

    public ViewModelContinuation(DorretroServiceBase owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added, so the step number stored in label is kept for the resumed
        // call.
        this.label |= 0x80000000;
        // Re-enters the owner's handleBufferedMessage with null for the message and this object as
        // the continuation.
        return this.owner.handleBufferedMessage(null, this);
    }
}
