/*
 * Saves the service and RemoteDownloadSession used by a suspended
 * RemoteDownloadService.downloadData call, so the call can resume at the step recorded in label.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;

public final class DownloadSessionStartContinuation extends ContinuationBase {
    public RemoteDownloadService session;
    public RemoteDownloadSession downloadSession;
    public Object result;
    public int label;
    public final RemoteDownloadService owner;

    public DownloadSessionStartContinuation(RemoteDownloadService owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in the sign bit leaves the recorded step in the lower bits unchanged.
        this.label |= 0x80000000;
        // Resumes downloadData on the owner, passing null for its argument and this object as the
        // continuation.
        return this.owner.downloadData(null, this);
    }
}
