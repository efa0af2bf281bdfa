/*
 * Resumable frame for RemoteDownloadService.sendTransferData. It is typed to hold a session, a
 * timestamp, a download message, the service and several int slots across suspension points. On
 * resume the result goes to S0, the sign bit of label$0 is set, and sendTransferData is invoked
 * with this frame so it continues where it suspended.
 */
package app.remotedownload;

import app.valrotix.apdu.DownloadMessage;
import app.time.Timestamp;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;

/**
 * Continuation for RemoteDownloadService.sendTransferData.
 */
public final class SessionUploadContinuation extends ContinuationImpl {
    public int label$0;
    public int I0;
    public int I1;
    public int I2;
    public int I3;
    public int I4;
    public int I5;
    public int I6;
    public int I7;
    public int I8;
    public Object S0;
    public RemoteDownloadSession L1;
    public Object L2;
    public Timestamp L3;
    public DownloadMessage L4;
    public RemoteDownloadService L5;
    /**
     * The service whose sendTransferData is resumed; it is fixed at construction.
     */
    public final RemoteDownloadService ownerService;
    public SessionUploadContinuation(RemoteDownloadService service, Continuation continuation) { super(continuation); this.ownerService = service; }
    @Override
    public final Object invokeSuspend(Object result) {
        this.S0 = result;
        this.label$0 |= 0x80000000;
        return ownerService.sendTransferData(null, null, this);
    }
}
