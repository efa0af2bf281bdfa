/*
 * Handles a reset-connection request for a RemoteDownloadService. Each run sets the service's
 * requestCounter back to zero and, if a tachoJob exists, logs the request and cancels that job.
 */
package app.remotedownload;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;
import com.renravik.drivers.util.TaggedLogger;

public final class ResetConnectionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RemoteDownloadService session;

    public ResetConnectionAction(RemoteDownloadService session, Continuation completion) {
        // The 2 is the lambda's arity, matching the two parameters passed to invoke.
        super(2, completion);
        this.session = session;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetConnectionAction(this.session, completion);
    }

    /**
     * Creates a copy bound to the given continuation, runs its body once in place, and returns
     * Unit.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        Continuation val = (Continuation) p2;
        ResetConnectionAction action = (ResetConnectionAction) this.create(p1, val);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption value is rethrown before any state is touched.
        ResultKt.throwOnFailure(result);
        RemoteDownloadService session = this.session;
        // The counter is reset whether or not a job is pending, so the next attempt always counts
        // from 0.
        session.requestCounter.set(0);
        Job tachoJob = session.tachoJob;
        // When tachoJob is null there is nothing to cancel and no log line is written.
        if (tachoJob != null) {
            TaggedLogger.info(
                session.logger, "received reset connection attempt intent, cancelling delay job"
            );
            // Cancels with no cause given, which is how a normal cancellation of the job is
            // signalled.
            tachoJob.cancel(null);
        }
        return Unit.INSTANCE;
    }
}
