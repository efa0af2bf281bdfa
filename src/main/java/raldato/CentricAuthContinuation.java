/*
 * Holds the state RaldaToQueueService.waitUntilAuthenticated keeps across a suspension. Resuming
 * stores the incoming result, sets the top bit of state while keeping its lower bits, and
 * re-enters that method with this object.
 */
package raldato;

import com.renravik.drivers.tms.centric.api.RaldaToQueueService;

import app.context.e_2;

/** Continuation for RaldaToQueueService.waitUntilAuthenticated. */
public final class CentricAuthContinuation extends aj.c_2 {

    public RaldaToQueueService serviceRef;
    public final RaldaToQueueService service;
    public Object result;
    public int state;

    public CentricAuthContinuation(RaldaToQueueService service, e_2 completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return service.waitUntilAuthenticated(this);
    }
}
