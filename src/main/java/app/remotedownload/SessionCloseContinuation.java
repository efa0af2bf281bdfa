/*
 * Keeps a suspended RemoteDownloadService.dispatchResponse call resumable. It holds the service
 * and StatusMessage locals, the step label and the value the call resumes with.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import app.message.StatusMessage;

public final class SessionCloseContinuation extends ContinuationBase {
    public RemoteDownloadService session;
    public StatusMessage state;
    public Object result;
    public int label;
    public final RemoteDownloadService owner;

    public SessionCloseContinuation(RemoteDownloadService owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in the sign bit marks a resume and keeps the saved step in the lower bits.
        this.label |= 0x80000000;
        // Re-enters the static dispatchResponse with null for the message and this object as the
        // continuation.
        return RemoteDownloadService.dispatchResponse(this.owner, null, this);
    }
}
