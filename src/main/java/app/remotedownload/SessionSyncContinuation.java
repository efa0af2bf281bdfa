/*
 * Keeps the locals of a suspended SessionSyncer.sync call between suspensions, namely a session, a
 * name and a config, along with its step label.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;

public final class SessionSyncContinuation extends ContinuationBase {
    public Object session;
    public String name;
    public Object config;
    public int label;
    public Object result;
    public Object value;
    public final SessionSyncer owner;

    public SessionSyncContinuation(SessionSyncer owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // The value the call resumes with is stored in value, not in result, which holds a
        // separate saved local.
        this.value = value;
        this.label |= 0x80000000;
        // Continues sync with null for its argument and this object as the continuation.
        return this.owner.sync(null, this);
    }
}
