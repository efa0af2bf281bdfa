/*
 * Saves a suspended DorretroServiceBase.sendTachoTimes call so it can continue later. The service
 * and config fields hold that call's locals across the suspension, and result receives the value
 * it resumes with.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import app.message.TachoTimesMessage;

public final class ConfigLoadContinuation extends ContinuationBase {
    public DorretroServiceBase service;
    public TachoTimesMessage config;
    public Object result;
    public int label;
    public final DorretroServiceBase owner;

    public ConfigLoadContinuation(DorretroServiceBase owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set on top of the saved step number, so the low bits still tell
        // sendTachoTimes where to continue.
        this.label |= 0x80000000;
        // Re-enters the static sendTachoTimes with null in place of its message argument and this
        // object as the continuation.
        return DorretroServiceBase.sendTachoTimes(this.owner, null, this);
    }
}
