package app.fleet;

import com.renravik.drivers.ralbevan.model.QueuedApiRequest;
import com.renravik.drivers.tms.filogic.talberia.api.TalbeRiaRalbeVanService;
import com.renravik.drivers.tms.filogic.talberia.api.model.TalbeRiaRalbeVanRequest;

import continuations.ContinuationBase;

import app.context.Continuation2;

/**
 * Continuation state for resuming executeTalbeRiaRequest after it suspends.
 */
public final class TalbeRiaQueueContinuation extends ContinuationBase {

    public final TalbeRiaRalbeVanService queueService;
    public int label;
    public Object savedState;
    public QueuedApiRequest queuedRequest;
    public TalbeRiaRalbeVanRequest talbeRiaRequest;
    public Object result;

    public TalbeRiaQueueContinuation(TalbeRiaRalbeVanService talbeRiaRalbeVanService, Continuation2 continuation2) {
        super(continuation2);
        this.queueService = talbeRiaRalbeVanService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objExecuteTalbeRiaRequest;
        this.result = obj;
        // Sets the sign bit to mark this frame as resumed, so the callee reuses it instead of
        // making a new one.
        this.label |= Integer.MIN_VALUE;
        // Both arguments are null here; the needed state is read back from this continuation's
        // fields.
        objExecuteTalbeRiaRequest = queueService.executeTalbeRiaRequest(null, null, this);
        return objExecuteTalbeRiaRequest;
    }
}
