/*
 * Saved frame of a suspended ResponseCollector.handleResponse call. On resume it records the
 * result and calls handleResponse again with itself, so the method continues from its label.
 */
package app.remotedownload;

import app.valrotix.apdu.ConstantMessageBase;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for ResponseCollector.handleResponse.
 */
public final class OwnerContinuation extends ContinuationImpl {
    public int label$0;
    public Object L0;
    public ConstantMessageBase L1;
    public ResponseCollector L2;
    public final ResponseCollector owner;
    public OwnerContinuation(ResponseCollector owner, Continuation continuation) { super(continuation); this.owner = owner; }
    @Override
    public final Object invokeSuspend(Object result) {
        this.L0 = result;
        // Flagging the sign bit of label$0 lets handleResponse reuse this frame instead of
        // starting a new one.
        this.label$0 |= 0x80000000;
        return owner.handleResponse(null, this);
    }
}
