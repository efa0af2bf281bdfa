/*
 * Keeps a suspended DorretroServiceBase.handleDriverState call alive across suspension points. It
 * stores the Fms3Message, name, address and host it was using, along with the step label and the
 * value it resumes with.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import app.message.Fms3Message;

public final class ConnectionStateContinuation extends ContinuationBase {
    public Fms3Message state;
    public String name;
    public String address;
    public DorretroServiceBase host;
    public int label;
    public Object result;
    public final DorretroServiceBase owner;

    public ConnectionStateContinuation(DorretroServiceBase owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added here, so the step already saved in label survives the
        // resumption.
        this.label |= 0x80000000;
        // Continues handleDriverState, passing null for its message and this object as the
        // continuation.
        return DorretroServiceBase.handleDriverState(this.owner, null, this);
    }
}
