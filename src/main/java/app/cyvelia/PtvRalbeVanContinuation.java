/*
 * On resume it stores the incoming result, sets the sign bit of state and calls
 * PtvRalbeVanService.process again with itself as the continuation.
 */
package app.cyvelia;

import com.renravik.drivers.ralbevan.model.QueuedApiRequest;
import com.renravik.drivers.tms.ptv.net.PtvRalbeVanService;

import app.context.Continuation2;
import continuations.ContinuationBase;

/**
 * Holds suspension state for PtvRalbeVanService.process.
 */
public final class PtvRalbeVanContinuation extends ContinuationBase {
    public int state;
    public Object result;
    public QueuedApiRequest request;
    public final PtvRalbeVanService service;

    public PtvRalbeVanContinuation(PtvRalbeVanService ptvRalbeVanService, Continuation2 continuation2) {
        super(continuation2);
        this.service = ptvRalbeVanService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit leaves the lower bits of state unchanged.
        this.state |= 0x80000000;
        return this.service.process(null, null, this);
    }
}
