/*
 * Stores the service, a timestamp and the step label of a suspended
 * RemoteDownloadService.waitForIgnition call so the call can resume later.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;

public final class SessionStateContinuation extends ContinuationBase {
    public RemoteDownloadService session;
    public long timestamp;
    public Object result;
    public int label;
    public final RemoteDownloadService owner;

    public SessionStateContinuation(RemoteDownloadService owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in the sign bit keeps the recorded step readable in the lower bits.
        this.label |= 0x80000000;
        // waitForIgnition takes only the continuation, so no placeholder arguments are passed
        // here.
        return this.owner.waitForIgnition(this);
    }
}
