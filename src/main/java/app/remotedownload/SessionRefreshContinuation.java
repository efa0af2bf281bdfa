/*
 * Carries a suspended RemoteDownloadService.runSession call across suspensions. It keeps the
 * service, a value, two RemoteDownloadSession references, the step label and the resumed result,
 * and refers to its service through the field named outer.
 */
package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationBase;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;

public final class SessionRefreshContinuation extends ContinuationBase {
    public int label;
    public RemoteDownloadService session;
    public Object value;
    public RemoteDownloadSession downloadSession;
    public RemoteDownloadSession pendingSession;
    public Object result;
    public final RemoteDownloadService outer;

    public SessionRefreshContinuation(RemoteDownloadService outer, Continuation2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set and the saved step in the lower bits stays intact.
        this.label |= 0x80000000;
        // Re-enters the static runSession with null for both of its value arguments and this
        // object as the continuation.
        return RemoteDownloadService.runSession(this.outer, null, null, this);
    }
}
