package cleanup;

import com.renravik.drivers.work.CleanUpTask;

import aj.ContinuationBase;

import app.context.Continuation;

/**
 * Resumable state for the static CleanUpTask.runCleanUpStep. Besides the incoming result and the
 * suspendState flags, it carries two task fields, and each resume re-enters the step with this
 * same continuation.
 */
public final class CleanUpTaskContinuation extends ContinuationBase {
    public CleanUpTask firstTask;
    public Object result;
    public final CleanUpTask task;
    public int suspendState;
    public CleanUpTask secondTask;

    public CleanUpTaskContinuation(CleanUpTask task, Continuation continuation) {
        super(continuation);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering the task
        this.suspendState |= 0x80000000;
        return CleanUpTask.runCleanUpStep(this.task, this);
    }
}
