/*
 * Saves the service and Fms3Message used by a suspended RemoteDownloadService.onDriverCardInserted
 * call, together with its step label and resumed value.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import app.message.Fms3Message;

public final class SessionHandshakeContinuation extends ContinuationBase {
    public RemoteDownloadService session;
    public Fms3Message config;
    public Object result;
    public int label;
    public final RemoteDownloadService owner;

    public SessionHandshakeContinuation(RemoteDownloadService owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the top bit is ORed in, so the stored step survives for the resumed call.
        this.label |= 0x80000000;
        // Calls the static onDriverCardInserted again with null for the message and this object as
        // the continuation.
        return RemoteDownloadService.onDriverCardInserted(this.owner, null, this);
    }
}
