/*
 * Resumable frame for RemoteDownloadService.sendRequestWithTimeout, holding the service in $this
 * along with the method's saved locals. On resume the incoming value is stored in S0, and the
 * method is called again with this object so it continues from its label.
 */
package app.remotedownload;

import app.flow.MessageChannel;
import app.valrotix.apdu.ResponseMessage;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

/**
 * Continuation for RemoteDownloadService.sendRequestWithTimeout.
 */
public final class ServiceSyncContinuation extends ContinuationImpl {
    public int label$0;
    public long J0;
    public Object S0;
    public RemoteDownloadService L0;
    public Ref.ObjectRef L1;
    public Ref.ObjectRef L2;
    public MessageChannel L3;
    public ResponseMessage L4;
    public ServiceSyncContinuation(RemoteDownloadService service, Continuation continuation) { super(continuation); this.$this = service; }
    @Override
    public final Object invokeSuspend(Object result) {
        this.S0 = result;
        // OR-ing in 0x80000000 marks the re-entry, so sendRequestWithTimeout reuses this frame.
        this.label$0 |= 0x80000000;
        return $this.sendRequestWithTimeout(null, null, 0L, this);
    }
    /**
     * Set once in the constructor, so every resume goes back to the same service.
     */
    public final RemoteDownloadService $this;
}
