/*
 * Carries the paused state of DorretroServiceBase.dispatchMessage between suspensions, keeping the
 * BusMessage and service it was working on plus the step it reached.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import app.message.BusMessage;

public final class ConnectionRetryContinuation extends ContinuationBase {
    public BusMessage config;
    public DorretroServiceBase service;
    public Object result;
    public int label;
    public final DorretroServiceBase owner;

    public ConnectionRetryContinuation(DorretroServiceBase owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is ORed in, leaving the step number in the lower bits intact for the
        // resumed call.
        this.label |= 0x80000000;
        // Hands control back to dispatchMessage, passing null for the message and this object as
        // its continuation.
        return DorretroServiceBase.dispatchMessage(this.owner, null, this);
    }
}
