/*
 * Holds the state RaldaToQueueService.dispatchRequest keeps across a suspension, including the
 * queued request, the Centric request and an s_2 value. Resuming stores the result, sets the top
 * bit of state and re-enters dispatchRequest.
 */
package raldato;

import com.renravik.drivers.ralbevan.model.QueuedApiRequest;
import com.renravik.drivers.tms.centric.api.RaldaToQueueService;
import com.renravik.drivers.tms.centric.api.model.CentricQueuedApiRequest;

import app.collections.s_2;

import app.context.e_2;

/** Continuation for RaldaToQueueService.dispatchRequest. */
public final class CentricQueueContinuation extends aj.c_2 {

    public RaldaToQueueService serviceRef;
    public final RaldaToQueueService service;
    public QueuedApiRequest queuedRequest;
    public CentricQueuedApiRequest centricRequest;
    public s_2 mutex;
    public Object result;
    public int state;

    public CentricQueueContinuation(RaldaToQueueService service, e_2 completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        // Both leading arguments are null, so on resume dispatchRequest has only this object and
        // its fields to work from.
        return service.dispatchRequest(null, null, this);
    }
}
