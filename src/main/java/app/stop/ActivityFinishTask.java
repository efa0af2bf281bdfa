/*
 * Runs a coroutine body that finishes the activity of a StopDetailFragment. The body has no
 * suspension point, so invoke runs it to completion in one call and returns Unit.
 */
package app.stop;

import common.Results;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ActivityFinishTask extends SuspendLambda
        implements Function2 {

    public final StopDetailFragment host;

    public ActivityFinishTask(StopDetailFragment host, Continuation completion) {
        super(2, completion);
        this.host = host;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each run gets a fresh instance bound to the same host, and invoke uses this before
        // calling invokeSuspend.
        return new ActivityFinishTask(this.host, completion);
    }

    @Override
    public final Object invoke(Object value, Object p2) {
        return ((ActivityFinishTask) create((CoroutineScope) value, (Continuation) p2))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons =
            CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the body is resumed with a failed result, so finish is not reached in that
        // case.
        Results.throwOnFailure(result);
        this.host.requireActivity().finish();
        return Unit.INSTANCE;
    }
}
