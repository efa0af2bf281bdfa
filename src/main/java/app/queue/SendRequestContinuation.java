/*
 * Holds the saved state of a suspended MendrixRalbeVanService.sendQueuedRequest call. On
 * resumption, it records the result and re-enters that method with itself as the continuation.
 */
package app.queue;

import com.renravik.drivers.ralbevan.model.QueuedApiRequest;
import com.renravik.drivers.tms.mendrix.api.MendrixRalbeVanService;

import aj.ContinuationImpl;
import app.context.Continuation;

public final class SendRequestContinuation extends ContinuationImpl {
    public QueuedApiRequest request;
    public Object result;
    public int label;
    public final MendrixRalbeVanService service;

    public SendRequestContinuation(MendrixRalbeVanService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label follows the Kotlin state-machine convention, which marks
        // this continuation as being resumed.
        label |= 0x80000000;
        return service.sendQueuedRequest(null, null, this);
    }
}
