/*
 * Resumable frame for RemoteDownloadService.checkServiceSupported. It keeps the service, takes the
 * resumed value into result and calls the method again with itself.
 */
package app.remotedownload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for RemoteDownloadService.checkServiceSupported.
 */
public final class ServiceCallContinuation extends ContinuationImpl {
    public int label$0;
    public Object result;
    public final RemoteDownloadService service;
    public ServiceCallContinuation(RemoteDownloadService service, Continuation continuation) { super(continuation); this.service = service; }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit tells checkServiceSupported to continue with this frame rather than
        // allocate another.
        this.label$0 |= 0x80000000;
        return service.checkServiceSupported(this);
    }
}
