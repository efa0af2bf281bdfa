/*
 * Stores the in-progress state of RemoteDownloadService.waitForCompanyCard while it is suspended.
 * The service, coroutine scope and RemoteDownloadSession fields hold its locals, and result
 * receives the value it is resumed with.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import app.jobs.CoroutineScope;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;

public final class DownloadSessionCancelContinuation extends ContinuationBase {
    public int label;
    public RemoteDownloadService session;
    public CoroutineScope request;
    public RemoteDownloadSession downloadSession;
    public Object result;
    public final RemoteDownloadService owner;

    public DownloadSessionCancelContinuation(RemoteDownloadService owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in the sign bit keeps the saved step in the lower bits while marking this as a
        // resume.
        this.label |= 0x80000000;
        // Calls the owner's waitForCompanyCard again with null for both arguments, so it works
        // from the state saved in this object.
        return this.owner.waitForCompanyCard(null, null, this);
    }
}
