/*
 * Resumable frame for RemoteDownloadService.authenticateRemoteSession. The resumed value is stored
 * in L5, and the method is re-entered with this object so its suspended progress carries on.
 */
package app.remotedownload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for RemoteDownloadService.authenticateRemoteSession.
 */
public final class ServiceStepContinuation extends ContinuationImpl {
    public int label$0;
    public Object L1;
    public Object L2;
    public Object L3;
    public Object L4;
    public Object L5;
    public final RemoteDownloadService service;
    public ServiceStepContinuation(RemoteDownloadService service, Continuation continuation) { super(continuation); this.service = service; }
    @Override
    public final Object invokeSuspend(Object result) {
        this.L5 = result;
        // The high bit on label$0 marks this call as a resume of the existing frame.
        this.label$0 |= 0x80000000;
        return service.authenticateRemoteSession(null, this);
    }
}
