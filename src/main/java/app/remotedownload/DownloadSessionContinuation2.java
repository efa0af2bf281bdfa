/*
 * Holds the locals of a suspended RemoteDownloadService.constructFile call, namely the service,
 * the RemoteDownloadSession and a ResultHolder. These let the call pick up where it stopped once
 * the awaited value arrives in result.
 */
package app.remotedownload;

import app.collections.ResultHolder;
import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;

public final class DownloadSessionContinuation2 extends ContinuationBase {
    public int label;
    public RemoteDownloadService session;
    public RemoteDownloadSession downloadSession;
    public ResultHolder scope;
    public Object result;
    public final RemoteDownloadService owner;

    public DownloadSessionContinuation2(RemoteDownloadService owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit is set without clearing the step number held in the remaining bits.
        this.label |= 0x80000000;
        // Re-enters constructFile with null in place of its argument and this object as the
        // continuation.
        return this.owner.constructFile(null, this);
    }
}
