package app.remotedownload;

import app.context.Continuation2;
import app.coroutines.ContinuationImpl;
import app.intrinsics.CoroutineSingletons;
import app.jobs.Job;
import app.functions.SuspendFunction2;
import app.util.ResultUtils;
import com.renravik.drivers.util.TaggedLogger;
import app.lang.Unit;

/**
 * A suspend action that resets the connection attempt state.
 */
public final class ResetConnectionAction extends ContinuationImpl implements SuspendFunction2 {
    public final DorretroServiceBase session;

    public ResetConnectionAction(DorretroServiceBase session, Continuation2 completion) {
        super(2, completion);
        this.session = session;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ResetConnectionAction(this.session, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Continuation2 val = (Continuation2) p2;
        ResetConnectionAction action = (ResetConnectionAction) this.create(p1, val);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        DorretroServiceBase session = this.session;
        // The request counter is cleared on every reset, even when no tacho job is running.
        session.requestCounter.set(0);
        Job tachoJob = session.tachoJob;
        // tachoJob may be null if no delay is pending. In that case there is nothing to cancel and
        // nothing is logged.
        if (tachoJob != null) {
            TaggedLogger.info(
                session.logger, "received reset connection attempt intent, cancelling delay job"
            );
            // Cancelling the pending delay job lets the next attempt start without waiting for it.
            tachoJob.cancel(null);
        }
        return Unit.INSTANCE;
    }
}
